package com.lorrara;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the stand-in API server (stubs/server) once for the test JVM, on the port and keystore
 * that surefire's argLine points https at, and keeps the lines it prints (the OTPs and passwords
 * it "sends"). The server stops when the JVM does.
 */
public final class StubServer {

    private static final List<String> LINES = new ArrayList<>();
    private static Process process;

    private StubServer() {
    }

    public static synchronized void start() {
        if (process != null) {
            return;
        }
        String dir = System.getProperty("stub.dir");
        try {
            process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    new File(dir, "ApiServer.java").getPath(), System.getProperty("stub.port"),
                    System.getProperty("stub.keystore"), System.getProperty("stub.password"),
                    new File(dir, "seed.txt").getPath()).redirectErrorStream(true).start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        CountDownLatch listening = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    System.out.println("[stub server] " + line);
                    synchronized (LINES) {
                        LINES.add(line);
                    }
                    if (line.startsWith("listening")) {
                        listening.countDown();
                    }
                }
            } catch (Exception ignored) {
                // the server has stopped
            }
        });
        reader.setDaemon(true);
        reader.start();
        try {
            if (!listening.await(60, TimeUnit.SECONDS)) {
                throw new IllegalStateException("stand-in API server did not start");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last thing the server "sent by SMS" to this number of the given kind, e.g. "OTP". */
    public static String lastSms(String mobile, String kind) {
        Pattern pattern = Pattern.compile("SMS to " + mobile + ": " + kind + " (\\S+)");
        synchronized (LINES) {
            for (int i = LINES.size() - 1; i >= 0; i--) {
                Matcher m = pattern.matcher(LINES.get(i));
                if (m.matches()) {
                    return m.group(1);
                }
            }
        }
        return null;
    }
}
