/*
 * Lazily created singleton that reports a hardware name, preferring a value from /proc/cpuinfo
 * over Build.HARDWARE.
 */
package app.export;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class CpuInfo {

    public static CpuInfo instance = null;
    public boolean hardwareDetected = false;
    public boolean softwareDetected = false;

    public static CpuInfo getInstance() {
        if (instance == null) {
            instance = new CpuInfo();
        }
        return instance;
    }

    /**
     * Reads every line of /proc/cpuinfo but keeps only the last one. If that line contains
     * "Hardware", the text after the first colon and its following whitespace is returned, so
     * "Hardware : X" gives "X". Otherwise, or when the file can't be read, Build.HARDWARE is
     * returned.
     */
    public final String readHardwareName() {
        String name = Build.HARDWARE;

        try (FileReader fileReader = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fileReader)) {
            String ret = "";
            String line;
            while ((line = br.readLine()) != null) {
                ret = line;
            }
            if (ret.contains("Hardware")) {
                name = ret.split(":\\s+", 2)[1];
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return name;
    }
}
