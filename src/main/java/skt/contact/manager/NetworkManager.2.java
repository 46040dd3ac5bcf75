package skt.contact.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.zip.GZIPInputStream;

public class NetworkManager {
    public static String CYWORLD_USERNUM = "";
    public static String CYWORLD_KEY = "";
    public static boolean isCyLogin = false;

    // 네이트온
    public static String NATEON_KEY = "";

    private static String HOST_ADDRESS = "contacts-api.example";
    private Context mcontext;
    private String networkCode = "";
    private Handler mhandler;
    private String NetworkData_XML = "NetworkData_XML.xml";
    private String deviceScreenSize = "";
    public SharedPreferenceManager spm;

    public static enum Network_Result {
        Success, Fail, Regular_Inspection, NON_CONNECT, NON_Competence
    };

    /**
     * @return
     *         <ul>
     *         로그인 상태를 체크하기 위한 함수
     *         </ul>
     */
    public Network_Result cy_Login_Check() {
        Log.d("Process Info", "Networkmanager.java / cy_Login_Check()");
        CYWORLD_KEY = spm.loadCyKey();
        CYWORLD_USERNUM = spm.loadCyCmn();
        Network_Result return_msg = Network_Result.Fail;
        if (!isConnect_Thread()) {
            return Network_Result.NON_CONNECT;
        }

        Socket socket = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        DataOutputStream INPUTdata = null;
        FileOutputStream savefile = null;
        GZIPInputStream gis = null;

        try {
            String HostName = new String(HOST_ADDRESS);
            InetAddress internetAddress = InetAddress.getByName(HostName);
            socket = new Socket(internetAddress, 80);

            socket.setSoTimeout(1000 * 5);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            INPUTdata = new DataOutputStream(outputStream);

            INPUTdata.writeBytes("GET /login.svc/Check/Cyworld HTTP/1.1\r\n");
            INPUTdata.writeBytes("Accept: */*\r\n");
            INPUTdata.writeBytes("Content-Type: text/xml\r\n");
            INPUTdata.writeBytes("Auth-Cyworld: " + CYWORLD_KEY + "\r\n");
            INPUTdata.writeBytes("Accept-Language: ko\r\n");
            INPUTdata.writeBytes("Accept-Encoding: gzip, deflate\r\n");
            INPUTdata.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
            INPUTdata.writeBytes("Host: " + HostName + "\r\n");
            INPUTdata.writeBytes("Connection: Keep-Alive\r\n\r\n");

            INPUTdata.flush();

            String line;
            String Response_Header = "";
            while (true) {
                line = read_line(inputStream);
                if ((line == null) || (line.length() == 0))
                    break;

                Response_Header += line + "\r\n";
                String name = "HTTP/1.1";
                int i = line.indexOf(name);

                if (i > -1) {
                    networkCode = line.substring(i + name.length() + 1, i + name.length() + 4);
                }
            }
            Log.d("Response_Header", networkCode);
            Log.d("Response_Header", Response_Header);

            savefile = mcontext.openFileOutput(NetworkData_XML, Context.MODE_PRIVATE);

            gis = new GZIPInputStream(inputStream);
            byte[] temp = new byte[2048];

            while (true) {
                int result_gis = gis.read(temp, 0, temp.length);

                if (result_gis < 0) {
                    savefile.flush();

                    Log.d("Download_Data", "Complete");
                    break;
                }
                else if (result_gis < 2048) {
                    savefile.write(temp, 0, result_gis);
                }
                else {
                    savefile.write(temp, 0, 2048);
                }
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            // 스트림이 열리지 않았으면 NullPointerException 으로 정리를 중단한다
            try {
                gis.close();
                savefile.close();
                INPUTdata.close();
                inputStream.close();
                outputStream.close();
                socket.close();
            } catch (Exception e) {

            }
            return_msg = check_Code();

            if (return_msg == Network_Result.Success) {
                isCyLogin = true;
            }
            return return_msg;
        }
    }

    /**
     * @return
     *         <ul>
     *         자동 로그인 상태를 체크하기 위한 함수
     *         </ul>
     */
    public Network_Result autologin_cyWorld_Authentication() {
        Log.d("Process Info", "NetworkManager.java / autologin_cyWorld_Authentication() / excute");

        CYWORLD_KEY = spm.loadCyKey();

        if (!CYWORLD_KEY.equals("")) {
            return Network_Result.Success;
        }

        return Network_Result.Fail;
    }

    /**
     * NATEON 친구 전체 리스트를 가져오는 메소드
     * */
    public void get_NateOn_Contact() {
        Thread t = new Thread("") {
            @Override
            public void run() {

                Socket socket = null;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                DataOutputStream INPUTdata = null;

                FileOutputStream savefile = null;
                GZIPInputStream gis = null;

                if (isConnect_Thread()) {

                    try {
                        String HostName = new String(HOST_ADDRESS);
                        InetAddress internetAddress = InetAddress.getByName(HostName);
                        socket = new Socket(internetAddress, 80);

                        socket.setSoTimeout(1000 * 5);
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();
                        INPUTdata = new DataOutputStream(outputStream);

                        INPUTdata.writeBytes("GET /contacts.svc/nateon/friends HTTP/1.1\r\n");
                        INPUTdata.writeBytes("Accept: */*\r\n");
                        INPUTdata.writeBytes("Content-Type: text/xml\r\n");
                        INPUTdata.writeBytes("Auth-Nate: " + NATEON_KEY + "\r\n");
                        INPUTdata.writeBytes("Accept-Language: ko\r\n");
                        INPUTdata.writeBytes("Accept-Encoding: gzip, deflate\r\n");
                        INPUTdata.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
                        INPUTdata.writeBytes("Host: " + HostName + "\r\n");
                        INPUTdata.writeBytes("Connection: Keep-Alive\r\n\r\n");
                        INPUTdata.flush();

                        String line;
                        String Response_Header = "";

                        while (true) {
                            line = read_line(inputStream);
                            if ((line == null) || (line.length() == 0))
                                break;

                            Response_Header += line + "\r\n";
                            String name = "HTTP/1.1";
                            int i = line.indexOf(name);

                            if (i > -1) {
                                networkCode = line
                                        .substring(i + name.length() + 1, i + name.length() + 4);
                            }

                        }

                        Log.d("Response_Header", networkCode);
                        Log.d("Response_Header", Response_Header);

                        savefile = mcontext
                                .openFileOutput(NetworkData_XML, Context.MODE_PRIVATE);

                        gis = new GZIPInputStream(inputStream);
                        byte[] temp = new byte[2048];

                        while (true) {
                            int result_gis = gis.read(temp, 0, temp.length);

                            if (result_gis < 0) {
                                savefile.flush();

                                Log.d("Download_Data", "Complete");

                                break;
                            } else if (result_gis < temp.length) {
                                savefile.write(temp, 0, result_gis);
                            } else {
                                savefile.write(temp, 0, temp.length);
                            }
                        }

                    } catch (Exception e) {
                        Log.d("Exception", e.toString());
                    } finally {
                        try {
                            gis.close();
                            savefile.close();
                            INPUTdata.close();
                            inputStream.close();
                            outputStream.close();
                            socket.close();
                        } catch (Exception e) {

                        }

                        if (check_Code() == Network_Result.Regular_Inspection) {
                            return;
                        }

                        XML_Parsing(NetworkData_XML, "Nate", true);
                    }
                }
            }
        };
        t.start();
    }

    /**
     * NATE 친구 업데이트 리스트를 가져오는 메소드
     * */
    public void get_Update_NateOn_Contact(final String datetime) {

        Thread t = new Thread("") {
            @Override
            public void run() {

                Socket socket = null;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                DataOutputStream INPUTdata = null;

                FileOutputStream savefile = null;
                GZIPInputStream gis = null;

                if (isConnect_Thread()) {

                    try {
                        String HostName = new String(HOST_ADDRESS);
                        InetAddress internetAddress = InetAddress.getByName(HostName);
                        socket = new Socket(internetAddress, 80);

                        socket.setSoTimeout(1000 * 5);
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();
                        INPUTdata = new DataOutputStream(outputStream);

                        // Handler통해 보내주기...
                        Message msg = mhandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("islogin", true);
                        msg.setData(bundle);
                        mhandler.sendMessage(msg);

                        Log.d("Excute", "get_Update_Nate_Contact");
                        INPUTdata.writeBytes("GET /contacts.svc/nateon/friends/" + datetime + " HTTP/1.1\r\n");
                        INPUTdata.writeBytes("Accept: */*\r\n");
                        INPUTdata.writeBytes("Content-Type: text/xml\r\n");
                        INPUTdata.writeBytes("Auth-Nate: " + NATEON_KEY + "\r\n");
                        INPUTdata.writeBytes("Accept-Language: ko\r\n");
                        INPUTdata.writeBytes("Accept-Encoding: gzip, deflate\r\n");
                        INPUTdata.writeBytes("User-Agent: Android||Contacts||" + deviceScreenSize + "\r\n");
                        INPUTdata.writeBytes("Host: " + HostName + "\r\n");
                        INPUTdata.writeBytes("Connection: Keep-Alive\r\n\r\n");

                        INPUTdata.flush();

                        String line;
                        String Response_Header = "";
                        while (true) {
                            line = read_line(inputStream);
                            if ((line == null) || (line.length() == 0))
                                break;

                            Response_Header += line + "\r\n";
                            String name = "HTTP/1.1";
                            int i = line.indexOf(name);

                            if (i > -1) {
                                networkCode = line
                                        .substring(i + name.length() + 1, i + name.length() + 4);
                            }

                        }
                        Log.d("Response_Header", networkCode);
                        Log.d("Response_Header", Response_Header);

                        savefile = mcontext
                                .openFileOutput(NetworkData_XML, Context.MODE_PRIVATE);

                        gis = new GZIPInputStream(inputStream);
                        byte[] temp = new byte[2048];

                        while (true) {
                            int result_gis = gis.read(temp, 0, temp.length);
                            if (result_gis < 0) {
                                savefile.flush();

                                Log.d("Download_Data", "Complete");
                                break;
                            } else if (result_gis < temp.length) {
                                savefile.write(temp, 0, result_gis);
                            } else {
                                savefile.write(temp, 0, temp.length);
                            }
                        }

                    } catch (Exception e) {
                        Log.d("Exception", e.toString());
                    } finally {
                        try {
                            gis.close();
                            savefile.close();
                            INPUTdata.close();
                            inputStream.close();
                            outputStream.close();
                            socket.close();
                        } catch (Exception e) {

                        }
                        if (check_Code() == Network_Result.Regular_Inspection) {
                            return;
                        }

                        XML_Parsing_NateOn_Update();
                    }
                }
            }
        };
        t.start();
    }
}
