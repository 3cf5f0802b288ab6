/*
 * Speaks the FTP control protocol line by line over one socket: login connects and sends the
 * account, upload sets binary mode, enters the remote folder and stores the file or folder, and
 * disconnect quits. Every command goes through command and readReply, which keep the last reply
 * line in lastReply for the PWD and PASV parsing. The control reader and writer exist only after
 * login, so calls must run in the order login, upload (any number of times), disconnect.
 */
package com.cyvotia.android.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small FTP client over plain sockets: log in, upload a file or a folder's files in binary
 * passive mode (USER/PASS/TYPE I/CWD/MKD/PASV/STOR/QUIT), disconnect.
 */
public class FtpClient {
    private static final String TAG = "FtpClient";
    /**
     * Thirty seconds, used both as the connect timeout and as the read timeout of the control and
     * data sockets.
     */
    private static final int TIMEOUT = 30 * 1000;

    private final String host;
    private final int port;
    private final String user;
    private final String password;
    private Socket socket;
    private BufferedReader reader;
    private Writer writer;
    private boolean loginSuccess;
    /**
     * The final line of the latest reply; the next command overwrites it, so it must be read
     * before sending another.
     */
    private String lastReply = "";

    public FtpClient(String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    /** Connects and logs in; isLoginSuccess() tells whether the server accepted the account. */
    public void login() throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), TIMEOUT);
        socket.setSoTimeout(TIMEOUT);
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
        // The server greets with 220 when ready; any other greeting returns with loginSuccess
        // false and no account sent.
        if (readReply() != 220) {
            return;
        }
        int code = command("USER " + user);
        // 331 asks for a password; a server that accepts USER alone replies 230, and PASS is then
        // skipped.
        if (code == 331) {
            code = command("PASS " + password);
        }
        loginSuccess = code == 230;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    /**
     * Uploads the file, or every file of the folder into a folder of the same name, into
     * remoteDir ("" for the login folder). The result holds the remote path, the bytes sent and
     * the milliseconds taken.
     */
    public FtpResult upload(File local, String remoteDir) throws IOException {
        long start = System.currentTimeMillis();
        if (!local.exists()) {
            return new FtpResult("no such file: " + local);
        }
        if (command("TYPE I") != 200) {
            return new FtpResult("TYPE I refused");
        }
        String home = null;
        if (remoteDir != null && remoteDir.length() > 0) {
            // PWD answers 257 with the folder in double quotes: 257 "/home" is current gives
            // /home, and a doubled quote inside stands for one. On any other code open stays -1
            // and home stays null.
            int open = command("PWD") == 257 ? lastReply.indexOf('"') : -1;
            int close = lastReply.lastIndexOf('"');
            if (open >= 0 && close > open) {
                home = lastReply.substring(open + 1, close).replace("\"\"", "\"");
            }
            if (!changeDir(remoteDir)) {
                return new FtpResult("cannot enter " + remoteDir);
            }
        }
        long size = store(local);
        // Going back to the starting folder lets the next upload resolve remoteDir from the same
        // place.
        if (home != null) {
            command("CWD " + home);
        }
        // For remoteDir "img" and file a.jpg the path is img/a.jpg.
        String path = (remoteDir == null || remoteDir.length() == 0 ? "" : remoteDir + "/") + local.getName();
        FtpResult result = new FtpResult(size >= 0, path, size >= 0 ? "ok" : "upload failed");
        // A failed store gives -1, which is clamped here so the reported size is never negative.
        result.setSize(Math.max(size, 0));
        result.setTime(System.currentTimeMillis() - start);
        return result;
    }

    /** Sends QUIT and closes the connection. */
    public void disconnect() throws IOException {
        if (socket == null) {
            return;
        }
        try {
            // The finally block closes the socket and clears the login flag even when QUIT throws.
            if (socket.isConnected() && !socket.isClosed()) {
                command("QUIT");
            }
        } finally {
            socket.close();
            socket = null;
            loginSuccess = false;
        }
    }

    /** Bytes stored, or -1 when a transfer failed. */
    private long store(File local) throws IOException {
        // A folder is mirrored by entering (or making) a remote folder of its name, storing each
        // child in turn and stepping back with CDUP; the first failing child stops the walk with
        // -1.
        if (local.isDirectory()) {
            if (!changeDir(local.getName())) {
                return -1;
            }
            long total = 0;
            File[] children = local.listFiles();
            // listFiles gives null when the folder cannot be read, which is treated as an empty
            // folder.
            for (File child : children == null ? new File[0] : children) {
                long sent = store(child);
                if (sent < 0) {
                    return -1;
                }
                total += sent;
            }
            // Any 2xx code counts as success: 200 and 250 both give 2 after integer division by
            // 100.
            return command("CDUP") / 100 == 2 ? total : -1;
        }
        // The passive data connection is opened before STOR is sent.
        Socket data = openPassive();
        if (data == null) {
            return -1;
        }
        long sent = 0;
        try {
            int code = command("STOR " + local.getName());
            // 125 means the data connection is already open and 150 that it is about to open;
            // either lets the transfer go ahead.
            if (code != 150 && code != 125) {
                return -1;
            }
            OutputStream out = data.getOutputStream();
            InputStream in = new FileInputStream(local);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                }
            } finally {
                in.close();
            }
        } finally {
            // Closing the data socket ends the file for the server, and the final reply is read
            // only after that.
            data.close();
        }
        // 226 or 250 confirms that the server received the file.
        int code = readReply();
        AppLog.info(TAG, "STOR " + local.getName() + " " + sent + " bytes: " + code);
        return code == 226 || code == 250 ? sent : -1;
    }

    /** CWD, making the folder first when it is not there. */
    private boolean changeDir(String dir) throws IOException {
        if (command("CWD " + dir) == 250) {
            return true;
        }
        // The MKD result is not checked; if it fails the second CWD fails too and false is
        // returned.
        command("MKD " + dir);
        return command("CWD " + dir) == 250;
    }

    /** PASV and a connection to the address it gives, or null. */
    private Socket openPassive() throws IOException {
        if (command("PASV") != 227) {
            return null;
        }
        Matcher m = Pattern.compile("(\\d+),(\\d+),(\\d+),(\\d+),(\\d+),(\\d+)").matcher(lastReply);
        if (!m.find()) {
            return null;
        }
        String address = m.group(1) + "." + m.group(2) + "." + m.group(3) + "." + m.group(4);
        int dataPort = Integer.parseInt(m.group(5)) * 256 + Integer.parseInt(m.group(6));
        Socket data = new Socket();
        data.connect(new InetSocketAddress(address, dataPort), TIMEOUT);
        data.setSoTimeout(TIMEOUT);
        return data;
    }

    private int command(String line) throws IOException {
        // FTP command lines end with CRLF, and flush pushes the line out at once from the buffered
        // writer.
        writer.write(line + "\r\n");
        writer.flush();
        return readReply();
    }

    /** Reads one reply (all lines of a multi-line one) and gives its code. */
    private int readReply() throws IOException {
        String line = reader.readLine();
        // Every reply begins with a three-digit code; a null or shorter line is treated as the
        // connection having closed.
        if (line == null || line.length() < 3) {
            throw new IOException("FTP connection closed");
        }
        String code = line.substring(0, 3);
        // A hyphen after the code opens a multi-line reply, which ends at a line starting with the
        // same code followed by a space.
        if (line.length() > 3 && line.charAt(3) == '-') {
            String next;
            do {
                next = reader.readLine();
                if (next == null) {
                    throw new IOException("FTP connection closed");
                }
            } while (!(next.startsWith(code) && next.length() > 3 && next.charAt(3) == ' '));
            line = next;
        }
        lastReply = line;
        // For 331 and 230 replies only the code is logged, not the rest of the line.
        AppLog.debug(TAG, line.startsWith("331") || line.startsWith("230") ? code : line);
        return Integer.parseInt(code);
    }
}
