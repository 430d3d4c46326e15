/*
 * Classifies the device into level 0, 1 or 2. The inputs are the hardware name from /proc/cpuinfo
 * (or Build.HARDWARE), the model name and total RAM. Names are lowercased, stripped of spaces and
 * matched against lists loaded lazily from JSON assets. The checks run in a fixed order: high CPU,
 * high phone, RAM of 7.9 GB or more, medium CPU, medium phone, low CPU, low phone. The first match
 * decides the level, and no match gives 1. The result is kept in the field and in
 * SharedPreferences, so later calls and later processes reuse it without detection.
 */
package device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.AppContext;

import json.JsonUtils;

import assets.ShaderAssets;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import common.DateFormatUtils;

public final class CpuLevelDetector {
    public static final CpuLevelDetector instance = new CpuLevelDetector();
    /**
     * A static cache in decimal gigabytes. Any value below 0.001, including the initial 0, counts
     * as not yet measured.
     */
    public static float totalMemoryGb;
    public ArrayList highCpuNames;
    public ArrayList highPhoneNames;
    /**
     * -1 means not yet determined, both here and in the stored preference.
     */
    public int cpuLevel = -1;
    public ArrayList mediumCpuNames;
    public ArrayList mediumPhoneNames;
    public ArrayList lowCpuNames;
    public ArrayList lowPhoneNames;

    /**
     * Bytes are divided by 10^9, so 8,000,000,000 bytes gives 8.0. With a null context and nothing
     * cached, it returns 0. A missing service returns -1 without caching, so the next call tries
     * again.
     */
    public static float getTotalMemoryGb(Context context) {
        if (totalMemoryGb < 0.001 && context != null) {
            ActivityManager systemService = (ActivityManager) context.getSystemService("activity");
            ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
            if (systemService == null)
                return -1.0F;

            systemService.getMemoryInfo(mem);
            totalMemoryGb = (float) mem.totalMem / 1000.0f / 1000.0f / 1000.0f;
        }
        return totalMemoryGb;
    }

    public final int getCpuLevel() {
        int cpuLevel;
        SharedPreferences sharedPreferences;
        if ((cpuLevel = this.cpuLevel) != -1)
            return cpuLevel;

        // Needs DateFormatUtils.context to be non-null, while the RAM check below reads a separate
        // context, AppContext.context.
        sharedPreferences = DateFormatUtils.context.getSharedPreferences("RomHelperSp", Context.MODE_PRIVATE);;

        if ((cpuLevel = sharedPreferences.getInt("SP_ROM_HELPER_CPU_LEVEL", -1)) == -1) {
            String hardware = null;
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                String cpuFile = "";
                String currentLine = "";
                // Keeps the Hardware line wherever it stands; revision or serial lines may follow
                // it.
                while ((currentLine = bufferedReader.readLine()) != null) {
                    if (currentLine.contains("Hardware")) {
                        cpuFile = currentLine;
                    }
                }
                if (cpuFile.contains("Hardware")) {
                    // The limit of 2 keeps any later colons in the value. For example,
                    // "Hardware\t: Example Board X1" yields "Example Board X1", which is stripped
                    // to "exampleboardx1".
                    hardware = cpuFile.split(":\\s+", 2)[1];
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Falls back to Build.HARDWARE when the file can't be read or has no Hardware entry.
            if (hardware == null) {
                hardware = Build.HARDWARE;
            }
            String hardwareStripped = hardware.toLowerCase().replace(" ", "");
            String phoneStripped = Build.MODEL.toLowerCase().replace(" ", "");
            // Each list is created before loading, so a failed or null load leaves it empty for
            // the life of this object. The matching check then just fails and the cascade moves
            // on.
            if (this.highCpuNames == null) {
                this.highCpuNames = new ArrayList();
                try {
                    List list = (List) JsonUtils.fromJson(ShaderAssets.readAsset("rom/cpu/HighCpuNames.json"), ArrayList.class, String.class);
                    if (list != null) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            this.highCpuNames.add(((String) it.next()).toLowerCase().replace(" ", ""));
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (!this.highCpuNames.contains(hardwareStripped)) {
                if (this.highPhoneNames == null) {
                    this.highPhoneNames = new ArrayList();
                    try {
                        List list2 = (List) JsonUtils.fromJson(ShaderAssets.readAsset("rom/phone/HighPhoneNames.json"), ArrayList.class, String.class);
                        if (list2 != null) {
                            for (Iterator it2 = list2.iterator(); it2.hasNext(); ) {
                                this.highPhoneNames.add(((String) it2.next()).toLowerCase().replace(" ", ""));
                            }
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                if (!this.highPhoneNames.contains(phoneStripped)) {
                    // A reading of -1 (no service) or 0 (no context) also counts as below 7.9, so
                    // the cascade goes on to the medium and low lists.
                    if (getTotalMemoryGb(AppContext.context) < 7.9f) {
                        if (this.mediumCpuNames == null) {
                            this.mediumCpuNames = new ArrayList();
                            try {
                                List list3 = (List) JsonUtils.fromJson(ShaderAssets.readAsset("rom/cpu/MediumCpuNames.json"), ArrayList.class, String.class);
                                if (list3 != null) {
                                    for (Iterator it3 = list3.iterator(); it3.hasNext(); ) {
                                        this.mediumCpuNames.add(((String) it3.next()).toLowerCase().replace(" ", ""));
                                    }
                                }
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                        if (!this.mediumCpuNames.contains(hardwareStripped)) {
                            if (this.mediumPhoneNames == null) {
                                this.mediumPhoneNames = new ArrayList();
                                try {
                                    List list4 = (List) JsonUtils.fromJson(ShaderAssets.readAsset("rom/phone/MediumPhoneNames.json"), ArrayList.class, String.class);
                                    if (list4 != null) {
                                        for (Iterator it4 = list4.iterator(); it4.hasNext(); ) {
                                            this.mediumPhoneNames.add(((String) it4.next()).toLowerCase().replace(" ", ""));
                                        }
                                    }
                                } catch (Exception e5) {
                                    e5.printStackTrace();
                                }
                            }
                            if (!this.mediumPhoneNames.contains(phoneStripped)) {
                                if (this.lowCpuNames == null) {
                                    this.lowCpuNames = new ArrayList();
                                    try {
                                        List list5 = (List) JsonUtils.fromJson(ShaderAssets.readAsset("rom/cpu/LowCpuNames.json"), ArrayList.class, String.class);
                                        if (list5 != null) {
                                            for (Iterator it5 = list5.iterator(); it5.hasNext(); ) {
                                                this.lowCpuNames.add(((String) it5.next()).toLowerCase().replace(" ", ""));
                                            }
                                        }
                                    } catch (Exception e6) {
                                        e6.printStackTrace();
                                    }
                                }
                                if (!this.lowCpuNames.contains(hardwareStripped)) {
                                    if (this.lowPhoneNames == null) {
                                        this.lowPhoneNames = new ArrayList();
                                        try {
                                            List list6 = (List) JsonUtils.fromJson(ShaderAssets.readAsset("rom/phone/LowPhoneNames.json"), ArrayList.class, String.class);
                                            if (list6 != null) {
                                                for (Iterator it6 = list6.iterator(); it6.hasNext(); ) {
                                                    this.lowPhoneNames.add(((String) it6.next()).toLowerCase().replace(" ", ""));
                                                }
                                            }
                                        } catch (Exception e7) {
                                            e7.printStackTrace();
                                        }
                                    }
                                    // A device matched by no list gets the middle level 1. A match
                                    // in either low list gives 0.
                                    if (!this.lowPhoneNames.contains(phoneStripped)) {
                                        cpuLevel = 1;
                                        this.cpuLevel = cpuLevel;
                                    } else {
                                        cpuLevel = 0;
                                        this.cpuLevel = cpuLevel;
                                    }
                                } else {
                                    cpuLevel = 0;
                                    this.cpuLevel = cpuLevel;
                                }
                            } else {
                                cpuLevel = 1;
                                this.cpuLevel = cpuLevel;
                            }
                        } else {
                            cpuLevel = 1;
                            this.cpuLevel = cpuLevel;
                        }
                    } else {
                        cpuLevel = 2;
                        this.cpuLevel = cpuLevel;
                    }
                } else {
                    cpuLevel = 2;
                    this.cpuLevel = cpuLevel;
                }
            } else {
                cpuLevel = 2;
                this.cpuLevel = cpuLevel;
            }
            // Only a freshly detected level is stored, and apply writes it asynchronously.
            sharedPreferences.edit().putInt("SP_ROM_HELPER_CPU_LEVEL", this.cpuLevel).apply();
        } else {
            this.cpuLevel = cpuLevel;
            return cpuLevel;
        }
        return cpuLevel;
    }

}
