package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the servers the app reaches over raw HTTP/1.1 sockets on port 80: the login server
 * (contacts-login.example), the contacts API (contacts-api.example), contact backup
 * (contactsync.example), the photo and blog service (cyphone.nate.com) and the picture host
 * (contacts-img.example). All names point at one address of this machine through stubs/hosts; one listener on
 * its port 80 answers them all by path.
 *
 * It works on its own data, stubs/server-data.xml (or the file named by -Dstandin.data): logins
 * decrypt the RSA password (RSAEncryptor's pair), check it and hand out random session keys;
 * every other call needs such a key. Backups are kept in memory. Every XML answer is one gzip
 * member after an "HTTP/1.1 <code> <reason>" status line; the connection closes after each answer.
 */
public final class ContactServer {

	/** While true every answer is a 503 whose body carries the notice in Description. */
	public static volatile boolean maintenance;

	private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgUWLfAFIT+nSCjPVI+BfUcYeQcZFbb/9gh36bCBsFv5du632kx1IGtgk7k129PDM0dV8XbYUcV9hdr578fCGYYMFN4Qtb7TdjznoE7jvMsoT0U+pC/QnZiU9GctxDttjx9A9eBLTMLxYNYqyDvVBkY3vTjjrzKK2NQmZ54JO/Edm0gJ97fQZjKWETFVvSOKuwLY0f8N1FMcq4K+TCtgQViEB9iBNSwoFLMXkgYVvZZaHURwdwC2SyEBS5GdtzQX4w1uTPJWDsEjTWK0PcSSceUcH0z/xv9xvNmjmRNFK9tegZEmtwf9k4ez2eVW0OEWo9hlkvoVsmJ5oN3kQJ4dw/QPbR1r8FDDHpV9NELEBTEASOqGNCvHPX2l07BQDWlfFEVMphdypRYBihKiCBa2E3S6k1pZBTQuyRUEa5LU6DqBhjo2g8u7ROAsB4whEW2ic4sSBALJTYLTkKxu1TCqlAluMlZUXH/df5j48ctIvjyufaVvFSVAERMlVV4mBqXUHHEyd0YIcFCiMhE96jK/jCqIQ/DrVaRAe9qDW1dFegP69aAweBStlGtF9UGYeOsMLg5hmv1mhLLReJHl2k9l53ZK/rCBy3CDNExFiHTLJqzdnmoviOBn1tHAVMTD4VemUMSR/S56LV+18q+g4F5giyDvKqviXygzr2GA8GIIysFzFscoTmzxB9kGnEDnjBQdB5MtZk5/DdS8FUHMXfswF8L+094ALdCjqgcCglQVV9W2u9q5uJBrY4j+hFnuYdHz1e69RLbNfDve8ljb9MI4KmGK8zG8mR7yJE5r1q==";
	private static final String IMAGE_HOST = "http://contacts-img.example";
	private static final long LOGIN_WINDOW_MS = 10 * 60 * 1000;
	private static final String RUNNING = "standin.ContactServer.socket";

	private static ServerSocket listener;
	private static Thread acceptor;
	private static Element data;
	private static String notice = "";
	private static final Map<String, Element> sessions = new HashMap<String, Element>();
	private static final List<Backup> backups = new ArrayList<Backup>();
	private static int nextSeq;
	private static final SecureRandom random = new SecureRandom();

	private static final class Backup {
		int seq;
		String owner, created;
		byte[] xml;
	}

	private ContactServer() {
	}

	/**
	 * Loads the data file and listens on port 80 of the address the hosts file gives the names, in a background thread. Does nothing while
	 * already listening. Each real start begins afresh: data reread, no sessions, backups as in the file.
	 */
	public static synchronized void start() {
		if (listener != null && !listener.isClosed())
			return;
		try {
			load(new File(System.getProperty("standin.data", "stubs/server-data.xml")));
			// A copy of this class in another class loader (another Robolectric sandbox) may still hold the port.
			Object other = System.getProperties().get(RUNNING);
			if (other instanceof ServerSocket)
				((ServerSocket) other).close();
			final ServerSocket ss = new ServerSocket();
			ss.setReuseAddress(true);
			InetSocketAddress at = new InetSocketAddress(InetAddress.getByName("contacts-login.example"), 80); // where stubs/hosts points the names
			for (int tries = 1;; tries++) {
				try {
					ss.bind(at);
					break;
				} catch (BindException e) {
					if (tries == 20)
						throw e; // the other copy's port is freed once its accept() returns
					Thread.sleep(100);
				}
			}
			listener = ss;
			System.getProperties().put(RUNNING, ss);
			Thread t = new Thread(new Runnable() {
				public void run() {
					while (!ss.isClosed()) {
						try {
							final Socket c = ss.accept();
							Thread w = new Thread(new Runnable() {
								public void run() {
									serve(c);
								}
							}, "standin-connection");
							w.setDaemon(true);
							w.start();
						} catch (IOException e) {
							// closed by stop()
						}
					}
				}
			}, "standin-server");
			t.setDaemon(true);
			t.start();
			acceptor = t;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server failed to start", e);
		}
	}

	/** Closes the listening socket; once it returns, new connections are refused. */
	public static synchronized void stop() {
		if (listener == null)
			return;
		try {
			listener.close();
			acceptor.join(2000); // the socket is released only when the blocked accept() returns
		} catch (Exception e) {
		}
		System.getProperties().remove(RUNNING, listener);
		listener = null;
	}

	private static void load(File file) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setCoalescing(true);
		Element root = f.newDocumentBuilder().parse(file).getDocumentElement();
		synchronized (ContactServer.class) {
			data = root;
			maintenance = "on".equals(root.getAttribute("maintenance"));
			notice = root.getAttribute("notice");
			sessions.clear();
			backups.clear();
			nextSeq = 1;
			for (Element b : kids(root, "backup")) {
				Backup k = new Backup();
				k.seq = nextSeq++;
				k.owner = b.getAttribute("owner");
				k.created = b.getAttribute("created");
				k.xml = b.getTextContent().trim().getBytes(StandardCharsets.UTF_8);
				backups.add(k);
			}
		}
	}

	// ---------------------------------------------------------------- connection

	private static void serve(Socket c) {
		try {
			c.setSoTimeout(10000);
			InputStream in = c.getInputStream();
			String request = line(in);
			if (request == null)
				return;
			Map<String, String> head = new HashMap<String, String>();
			for (String l = line(in); l != null && l.length() > 0; l = line(in)) {
				int i = l.indexOf(':');
				if (i > 0)
					head.put(l.substring(0, i).trim(), l.substring(i + 1).trim());
			}
			byte[] body = new byte[0];
			// Header names are looked up with their exact case here, whereas HTTP treats field
			// names as case-insensitive, so a client that sends content-length gets an empty body;
			// a chunked body with no Content-Length is also read as empty, and its bytes are left
			// unread.
			if (head.containsKey("Content-Length")) {
				body = new byte[Integer.parseInt(head.get("Content-Length"))];
				for (int n = 0, r; n < body.length; n += r)
					if ((r = in.read(body, n, body.length - n)) < 0)
						return; // the client gave up (a cancelled upload): nothing is stored
			}
			String[] parts = request.split(" ");
			Reply reply;
			synchronized (ContactServer.class) {
				reply = parts.length != 3 ? error(400, "잘못된 요청입니다.") : answer(parts[0], parts[1], head, body);
			}
			OutputStream out = c.getOutputStream();
			out.write(reply.bytes());
			out.flush();
		} catch (Exception e) {
			// a broken connection ends only this call
		} finally {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int ch;
		while ((ch = in.read()) != -1 && ch != '\n')
			if (ch != '\r')
				b.write(ch);
		if (ch == -1 && b.size() == 0)
			return null;
		return b.toString("ISO-8859-1");
	}

	private static final class Reply {
		final int code;
		final byte[] body;
		final String type;
		final boolean gzip;
		final List<String> headers = new ArrayList<String>();

		Reply(int code, byte[] body, String type, boolean gzip) {
			this.code = code;
			this.body = body;
			this.type = type;
			this.gzip = gzip;
		}

		byte[] bytes() throws IOException {
			byte[] payload = body;
			if (gzip) {
				ByteArrayOutputStream z = new ByteArrayOutputStream();
				GZIPOutputStream g = new GZIPOutputStream(z);
				g.write(body);
				g.close();
				payload = z.toByteArray();
			}
			StringBuilder h = new StringBuilder("HTTP/1.1 " + code + " " + reason(code) + "\r\n");
			h.append("Content-Type: ").append(type).append("\r\n");
			if (gzip)
				h.append("Content-Encoding: gzip\r\n");
			h.append("Content-Length: ").append(payload.length).append("\r\n");
			for (String s : headers)
				h.append(s).append("\r\n");
			h.append("Connection: close\r\n\r\n");
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			all.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
			all.write(payload);
			return all.toByteArray();
		}
	}

	private static String reason(int code) {
		switch (code) {
		case 200: return "OK";
		case 400: return "Bad Request";
		case 401: return "Unauthorized";
		case 403: return "Forbidden";
		case 404: return "Not Found";
		case 405: return "Method Not Allowed";
		case 503: return "Service Unavailable";
		default: return "Error";
		}
	}

	private static Reply ok(String xml) {
		return new Reply(200, ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_8),
				"text/xml; charset=utf-8", true);
	}

	private static Reply error(int code, String text) {
		Reply r = ok("<error><code>" + code + "</code><Description>" + esc(text) + "</Description></error>");
		return new Reply(code, r.body, r.type, true);
	}

	// ---------------------------------------------------------------- routing

	private static final Pattern MINIHOME = Pattern.compile("/minihp\\.svc/(\\d+)%20/photo(/folder/(list|[^/]+))?");
	private static final Pattern BLOG = Pattern.compile("/blog\\.svc/([^/]+)/board/(lmenu/list|thumbnail)");
	private static final Pattern PICTURE = Pattern.compile("/(minihp|blog)/([^/]+)/(\\d+)(_s)?\\.png");

	private static Reply answer(String method, String target, Map<String, String> head, byte[] body) throws Exception {
		if (maintenance)
			return error(503, notice);
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		Map<String, String> query = new HashMap<String, String>();
		if (q >= 0)
			for (String p : target.substring(q + 1).split("&")) {
				int e = p.indexOf('=');
				// Query names and values are kept exactly as sent, without the percent-decoding
				// URL query strings normally get, so page=%31 reaches number() as "%31", gives -1
				// and ends in a 400.
				query.put(e < 0 ? p : p.substring(0, e), e < 0 ? "" : p.substring(e + 1));
			}

		if (method.equals("POST")) {
			if (path.equals("/login.svc/Nate/RSA"))
				return login("nate", "Nate", body);
			if (path.equals("/login.svc/Cyworld/RSA"))
				return login("cyworld", "Cyworld", body);
			if (path.equals("/contacts.svc/repository"))
				return upload(account(head, "Auth-Nate", "nate"), body);
			return error(404, "없는 주소입니다.");
		}
		if (!method.equals("GET"))
			return error(405, "지원하지 않는 요청입니다.");

		Matcher m = PICTURE.matcher(path);
		if (m.matches())
			return picture(m.group(1), m.group(2), m.group(3), m.group(4) != null);

		boolean nate = path.equals("/login.svc/Check/Nate") || path.startsWith("/contacts.svc/nateon/")
				|| path.startsWith("/contacts.svc/repository/");
		Element who = account(head, nate ? "Auth-Nate" : "Auth-Cyworld", nate ? "nate" : "cyworld");
		if (who == null)
			return error(401, "로그인이 필요합니다.");

		if (path.equals("/login.svc/Check/Nate") || path.equals("/login.svc/Check/Cyworld"))
			return ok("<login><userid>" + esc(who.getAttribute("id")) + "</userid></login>");
		if (path.equals("/contacts.svc/nateon/friends"))
			return nateFriends(who, "");
		if (path.startsWith("/contacts.svc/nateon/friends/"))
			return nateFriends(who, path.substring("/contacts.svc/nateon/friends/".length()));
		if (path.equals("/contacts.svc/cyworld/friends"))
			return cyFriends(who, "");
		if (path.startsWith("/contacts.svc/cyworld/friends/"))
			return cyFriends(who, path.substring("/contacts.svc/cyworld/friends/".length()));
		if (path.equals("/contacts.svc/repository/list"))
			return backupList(who);
		if (path.startsWith("/contacts.svc/repository/"))
			return backup(who, path.substring("/contacts.svc/repository/".length()));
		if (path.equals("/mycyworld.svc/mainid"))
			return ok("<mycyworld><main_id>" + esc(who.getAttribute("mainid")) + "</main_id></mycyworld>");
		if ((m = MINIHOME.matcher(path)).matches())
			return minihome(m.group(1), m.group(3), query.get("page"));
		if ((m = BLOG.matcher(path)).matches())
			return m.group(2).equals("thumbnail") ? blogImages(m.group(1), query) : blogMenus(m.group(1));
		return error(404, "없는 주소입니다.");
	}

	// ---------------------------------------------------------------- logins

	private static Reply login(String kind, String header, byte[] body) {
		String id, password;
		try {
			Element info = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(body)).getDocumentElement();
			id = text(info, "userid");
			password = decrypt(text(info, "password"));
		} catch (Exception e) {
			return error(400, "로그인 정보를 읽을 수 없습니다.");
		}
		Element acc = find(kind, "id", id);
		if (acc == null || password == null || !password.equals(acc.getAttribute("password")))
			return error(401, "아이디 또는 비밀번호가 맞지 않습니다.");
		byte[] k = new byte[16];
		random.nextBytes(k);
		StringBuilder key = new StringBuilder();
		for (byte b : k)
			key.append(String.format("%02x", b & 0xff));
		sessions.put(key.toString(), acc);
		Reply r = ok("<login><userid>" + esc(id) + "</userid><cmn>" + acc.getAttribute("cmn") + "</cmn></login>");
		r.headers.add("CMN-" + header + ": " + acc.getAttribute("cmn"));
		r.headers.add("Auth-" + header + ": " + key);
		return r;
	}

	/** The password inside "<millis>|<password>", or null when it is older or newer than the window. */
	private static String decrypt(String base64) throws Exception {
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		String plain = new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
		int bar = plain.indexOf('|');
		long sent = Long.parseLong(plain.substring(0, bar));
		return Math.abs(System.currentTimeMillis() - sent) > LOGIN_WINDOW_MS ? null : plain.substring(bar + 1);
	}

	private static Element account(Map<String, String> head, String header, String kind) {
		// As with Content-Length, the session header must match "Auth-Nate" or "Auth-Cyworld" in
		// exact case, unlike HTTP's case-insensitive field names; a missing header looks up the
		// null key and yields no account.
		Element acc = sessions.get(head.get(header));
		return acc != null && acc.getTagName().equals(kind) ? acc : null;
	}

	// ---------------------------------------------------------------- friends

	/** Groups and buddies changed after since ("" = all), with the latest change as the new update time. */
	private static Reply nateFriends(Element acc, String since) {
		if (since.length() > 0 && !since.matches("\\d{14}"))
			return error(400, "시간 형식이 맞지 않습니다.");
		StringBuilder x = new StringBuilder("<friends><update>" + latest(acc) + "</update>");
		for (Element g : kids(acc, "grp"))
			if (g.getAttribute("changed").compareTo(since) > 0)
				x.append("<grp><gid>").append(esc(g.getAttribute("gid"))).append("</gid><gname>")
						.append(esc(g.getAttribute("name"))).append("</gname></grp>");
		for (Element g : kids(acc, "grp")) {
			StringBuilder members = new StringBuilder();
			for (Element f : kids(acc, "frd"))
				if (f.getAttribute("gid").equals(g.getAttribute("gid")) && f.getAttribute("changed").compareTo(since) > 0) {
					String birth = f.getAttribute("brth");
					members.append("<frd>").append(leaf("cmn", f.getAttribute("cmn"))).append(leaf("id", f.getAttribute("id")))
							.append(leaf("name", f.getAttribute("name"))).append(leaf("phone", f.getAttribute("phone")))
							.append(leaf("brth", birth.length() == 0 ? " " : birth)).append(leaf("brthcd", f.getAttribute("brthcd")))
							.append(leaf("cycmn", f.getAttribute("cycmn"))).append("</frd>");
				}
			if (members.length() > 0)
				x.append("<grpfrd>").append(leaf("gid", g.getAttribute("gid"))).append(members).append("</grpfrd>");
		}
		return ok(x.append("</friends>").toString());
	}

	private static Reply cyFriends(Element acc, String since) {
		if (since.length() > 0 && !since.matches("\\d{14}"))
			return error(400, "시간 형식이 맞지 않습니다.");
		StringBuilder list = new StringBuilder();
		int count = 0;
		String[][] fields = { { "Onedegree_id", "id" }, { "Onedegree_nm", "name" }, { "Onedegree_nicknm", "nick" },
				{ "Onedegree_email", "email" }, { "Onedegree_hphone", "hphone" }, { "Onedegree_wphone", "wphone" },
				{ "Onedegree_hcellphone", "cellphone" }, { "Onedegree_h_address", "address" },
				{ "Onedegree_h_address2", "address2" } };
		for (Element f : kids(acc, "friend"))
			if (f.getAttribute("changed").compareTo(since) > 0) {
				count++;
				list.append("<friend>");
				for (String[] p : fields)
					list.append(leaf(p[0], f.getAttribute(p[1])));
				list.append("</friend>");
			}
		return ok("<friends><update>" + latest(acc) + "</update><tot_count>" + count + "</tot_count>" + list + "</friends>");
	}

	private static String latest(Element acc) {
		String last = "";
		for (Node n = acc.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getAttribute("changed").compareTo(last) > 0)
				last = ((Element) n).getAttribute("changed");
		return last;
	}

	// ---------------------------------------------------------------- backups

	private static Reply upload(Element acc, byte[] xml) {
		if (acc == null)
			return error(401, "로그인이 필요합니다.");
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml)).getDocumentElement();
			if (!root.getTagName().equals("pimsData"))
				throw new IllegalArgumentException(root.getTagName());
		} catch (Exception e) {
			return error(400, "주소록 형식이 맞지 않습니다.");
		}
		Backup b = new Backup();
		b.seq = nextSeq++;
		b.owner = acc.getAttribute("id");
		b.created = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		b.xml = xml;
		backups.add(b);
		return ok("<repository><seq>" + b.seq + "</seq><created>" + b.created + "</created></repository>");
	}

	private static Reply backupList(Element acc) {
		StringBuilder x = new StringBuilder("<backuplist>");
		for (int i = backups.size() - 1; i >= 0; i--)
			if (backups.get(i).owner.equals(acc.getAttribute("id")))
				x.append("<backupaddress>").append(leaf("seq", "" + backups.get(i).seq))
						.append(leaf("created", backups.get(i).created)).append("</backupaddress>");
		return ok(x.append("</backuplist>").toString());
	}

	private static Reply backup(Element acc, String seq) {
		for (Backup b : backups)
			if (String.valueOf(b.seq).equals(seq) && b.owner.equals(acc.getAttribute("id")))
				return new Reply(200, b.xml, "text/xml; charset=utf-8", true);
		return error(404, "백업된 주소록이 없습니다.");
	}

	// ---------------------------------------------------------------- minihome and blog

	private static Reply minihome(String cmn, String folder, String page) {
		Element acc = find("cyworld", "cmn", cmn);
		if (acc == null || acc.getAttribute("mainid").startsWith("a"))
			return error(404, "미니홈피가 없습니다.");
		if ("list".equals(folder)) {
			List<Element> folders = kids(acc, "folder");
			StringBuilder x = new StringBuilder("<folderlist>" + leaf("board_cnt", "" + folders.size()));
			for (Element f : folders)
				x.append("<folder>").append(leaf("board_no", f.getAttribute("no"))).append(leaf("board_nm", f.getAttribute("name")))
						.append(leaf("board_item_cnt", "" + kids(f, "photo").size()))
						.append(leaf("board_isgroup", "1".equals(f.getAttribute("group")) ? "1" : "0"))
						.append(leaf("board_isline", "1".equals(f.getAttribute("line")) ? "1" : "0")).append("</folder>");
			return ok(x.append("</folderlist>").toString());
		}
		List<Element> photos = new ArrayList<Element>();
		if (folder == null) { // every folder, newest (highest number) first
			for (Element f : kids(acc, "folder"))
				photos.addAll(kids(f, "photo"));
			photos.sort((a, b) -> Integer.parseInt(b.getAttribute("no")) - Integer.parseInt(a.getAttribute("no")));
		} else {
			Element f = find(acc, "folder", "no", folder);
			if (f == null)
				return error(404, "폴더가 없습니다.");
			photos = kids(f, "photo");
		}
		int n = page == null || page.length() == 0 ? 1 : number(page);
		if (n < 1)
			return error(400, "페이지 번호가 맞지 않습니다.");
		StringBuilder x = new StringBuilder("<photolist>" + leaf("tot_page", "" + (photos.size() + 14) / 15));
		for (Element p : photos.subList(Math.min((n - 1) * 15, photos.size()), Math.min(n * 15, photos.size()))) {
			String url = IMAGE_HOST + "/minihp/" + cmn + "/" + p.getAttribute("no");
			x.append("<photo>").append(leaf("pph_data", url + ".png")).append(leaf("pph_thumbnail_url", url + "_s.png"))
					.append(leaf("reply_cnt", p.getAttribute("replies"))).append("</photo>");
		}
		return ok(x.append("</photolist>").toString());
	}

	private static Reply blogMenus(String blog) {
		Element acc = find("cyworld", "mainid", blog);
		if (acc == null || !blog.startsWith("a"))
			return error(404, "블로그가 없습니다.");
		StringBuilder x = new StringBuilder("<lmenulist>");
		for (Element m : kids(acc, "menu"))
			x.append("<lmenu>").append(leaf("menu_nm", m.getAttribute("name"))).append(leaf("lmenu_seq", m.getAttribute("seq")))
					.append(leaf("require_type", m.getAttribute("require"))).append("</lmenu>");
		return ok(x.append("</lmenulist>").toString());
	}

	/** totalCount of a menu (lmenuno empty: every public menu), plus one page of images when pageno is given. */
	private static Reply blogImages(String blog, Map<String, String> query) {
		Element acc = find("cyworld", "mainid", blog);
		if (acc == null || !blog.startsWith("a"))
			return error(404, "블로그가 없습니다.");
		String menu = query.containsKey("lmenuno") ? query.get("lmenuno") : "";
		List<Element> images = new ArrayList<Element>();
		for (Element m : kids(acc, "menu"))
			if (menu.length() == 0 ? "0".equals(m.getAttribute("require")) : m.getAttribute("seq").equals(menu))
				images.addAll(kids(m, "image"));
		if (menu.length() > 0 && find(acc, "menu", "seq", menu) == null)
			return error(404, "게시판이 없습니다.");
		StringBuilder x = new StringBuilder("<thumbnail>" + leaf("totalCount", "" + images.size()));
		String page = query.get("pageno");
		if (page != null && page.length() > 0) {
			String per = query.get("perpage");
			int n = number(page), size = per == null || per.length() == 0 ? 15 : number(per);
			if (n < 1 || size < 1)
				return error(400, "페이지 번호가 맞지 않습니다.");
			for (Element i : images.subList(Math.min((n - 1) * size, images.size()), Math.min(n * size, images.size()))) {
				String url = IMAGE_HOST + "/blog/" + blog + "/" + i.getAttribute("no");
				x.append("<image>").append(leaf("original_url", url + ".png")).append(leaf("thumbnail_url", url + "_s.png"))
						.append("</image>");
			}
		}
		return ok(x.append("</thumbnail>").toString());
	}

	// ---------------------------------------------------------------- pictures

	/** A generated PNG for a photo or blog image the data holds: 320x240, or an 80x80 thumbnail. */
	private static Reply picture(String kind, String owner, String no, boolean thumb) throws IOException {
		Element acc = find("cyworld", kind.equals("blog") ? "mainid" : "cmn", owner);
		boolean known = false;
		if (acc != null)
			for (Element holder : kids(acc, kind.equals("blog") ? "menu" : "folder"))
				known |= find(holder, kind.equals("blog") ? "image" : "photo", "no", no) != null;
		if (!known)
			return new Reply(404, "not found".getBytes(StandardCharsets.US_ASCII), "text/plain", false);
		return new Reply(200, png(thumb ? 80 : 320, thumb ? 80 : 240, Integer.parseInt(no)), "image/png", false);
	}

	private static byte[] png(int w, int h, int seed) throws IOException {
		int[][] colours = { { 230, 90, 80 }, { 80, 160, 230 }, { 90, 190, 110 }, { 240, 180, 60 }, { 160, 100, 210 },
				{ 60, 180, 180 } };
		int[] c = colours[seed % colours.length];
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0); // no filter
			for (int x = 0; x < w; x++) {
				double shade = 0.55 + 0.45 * y / h;
				if (((x + y + seed * 7) / (w / 8)) % 2 == 0)
					shade = Math.min(1, shade + 0.2);
				for (int v : c)
					raw.write((int) (v * shade));
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9));
		z.write(raw.toByteArray());
		z.close();
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] { 8, 2, 0, 0, 0 }); // 8-bit RGB
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(body);
		d.writeInt(body.length);
		d.writeBytes(type);
		d.write(body);
		d.writeInt((int) crc.getValue());
	}

	// ---------------------------------------------------------------- helpers

	private static List<Element> kids(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getTagName().equals(tag))
				list.add((Element) n);
		return list;
	}

	private static Element find(Element parent, String tag, String attribute, String value) {
		for (Element e : kids(parent, tag))
			if (e.getAttribute(attribute).equals(value))
				return e;
		return null;
	}

	private static Element find(String tag, String attribute, String value) {
		return find(data, tag, attribute, value);
	}

	private static String text(Element parent, String tag) {
		return parent.getElementsByTagName(tag).item(0).getTextContent();
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String leaf(String tag, String value) {
		return "<" + tag + ">" + esc(value) + "</" + tag + ">";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
