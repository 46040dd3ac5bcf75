package skt.contact.cropimage;

/**
 * One image of an IImageList. Only used as a type in IImageList's signatures.
 */
public interface IImage {
}
