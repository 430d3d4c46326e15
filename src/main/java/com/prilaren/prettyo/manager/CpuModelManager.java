/*
 * Classifies the device's CPU into a low, medium or high tier, and flags phone models listed as
 * low-codec devices. getCpuModel builds a space-free hardware name from /proc/cpuinfo or
 * Build.HARDWARE and caches it, sharing the raw value through MemoryUtils.cpuHardware.
 * detectCpuLevel matches that name against model lists from an asset JSON, falling back to the
 * built-in lists, and stores the tier in cpuLevel. isHighCpuLevel runs detection lazily, while
 * loadLowCodecConfig runs it eagerly and then reads the low-codec device list.
 */
package com.prilaren.prettyo.manager;

import android.os.Build;
import android.text.TextUtils;

import com.velnoza.enhancefox.BaseApplication;
import com.prilaren.prettyo.bean.CPUModelConfig;
import com.prilaren.prettyo.bean.DeviceBean;
import com.prilaren.utils.JsonUtil;

import app.util2.AssetUtils;
import app.util2.MemoryUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public final class CpuModelManager {

    /**
     * Cached result of getCpuModel, null until first computed; it also stays null when no hardware
     * name was found, so later calls try again.
     */
    public static String cpuModel;
    // 1 = low, 2 = medium, 3 = high; -1 until detected
    public static int cpuLevel = -1;
    /**
     * Set true by loadLowCodecConfig when Build.MODEL matches an entry in low_codec.json; nothing
     * here sets it back to false.
     */
    public static boolean lowCodecDevice;

    static {
        File filesDir = BaseApplication.context.getFilesDir();
        new File(filesDir, "config");
    }

    /**
     * Reuses MemoryUtils.cpuHardware when another caller already filled it; otherwise reads it
     * here, then strips all spaces so it lines up with the space-free entries in the model lists.
     */
    public static String getCpuModel() {
        if (null == cpuModel) {
            String hardware = MemoryUtils.cpuHardware;
            if (hardware == null) {
                try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Each matching line overwrites the value, so the last line containing
                        // "Hardware" wins; the text after the first colon is kept.
                        if (line.contains("Hardware")) {
                            MemoryUtils.cpuHardware = line.split(":")[1];
                        }
                    }
                    reader.close();
                } catch (Exception e) {
                    // cpuinfo not readable: falls back to Build.HARDWARE below
                } finally {
                    // Runs even after an exception from reading or from a line with no colon, so
                    // Build.HARDWARE fills in whenever nothing was parsed.
                    if (MemoryUtils.cpuHardware == null) {
                        MemoryUtils.cpuHardware = Build.HARDWARE;
                    }
                }
                if (MemoryUtils.cpuHardware != null) {
                    // Removes every "vendor" occurrence and trims the edges; inner spaces are
                    // removed further down.
                    MemoryUtils.cpuHardware = MemoryUtils.cpuHardware.replace("vendor", "").trim();
                }
                hardware = MemoryUtils.cpuHardware;
            }
            cpuModel = hardware;
            // Example: the cpuinfo line "Hardware : Qualcomm Technologies, Inc SM8250" ends up as
            // "QualcommTechnologies,IncSM8250", which matches a high-tier entry.
            cpuModel = cpuModel == null ? null : cpuModel.replaceAll(" +", "");
        }
        return cpuModel;
    }

    /**
     * Built-in high-tier names, used when the asset config has no highList; entries are lowercased
     * before comparison, so their case does not matter, and the short "qcom" entry matches any
     * name containing it.
     */
    public static List<String> getHighCpuModels() {
        List<String> list = new ArrayList<>(50);
        // 高端
        // 华为
        list.add("HisiliconKirin9000E");
        list.add("HisiliconKirin9000");
        list.add("HisiliconKirin990E");
        list.add("HisiliconKirin990");
        list.add("HisiliconKirin985");
        list.add("HisiliconKirin980");
        list.add("HisiliconKirin970");
        list.add("HisiliconKirin810");
        list.add("HisiliconKirin820");
        list.add("kirin990E");
        list.add("kirin990");
        list.add("kirin985");
        list.add("kirin980");
        list.add("kirin970");
        list.add("kirin9000");
        list.add("kirin9000E");
        list.add("kirin820");
        list.add("kirin810");
        // 高通
        list.add("qcom");
        list.add("VenusbasedonQualcommTechnologies,IncSM8350");
        list.add("QualcommTechnologies,IncSM8350");
        list.add("QualcommTechnologies,IncKONA");
        list.add("QualcommTechnologies,IncSM8250");
        list.add("QualcommTechnologies,IncSM8250_Plus");
        list.add("QualcommTechnologies,IncSM8250AB");
        list.add("QualcommTechnologies,IncSM8250AC");
        list.add("QualcommTechnologies,IncSM8150_Plus");
        list.add("QualcommTechnologies,IncSM8150");
        list.add("QualcommTechnologies,IncSM8150P");
        list.add("QualcommTechnologies,IncSDM845");
        list.add("QualcommTechnologies,IncSDM730GAIE");
        list.add("QualcommTechnologies,IncSDM730");
        list.add("QualcommTechnologies,IncSDM768GAIE");
        list.add("QualcommTechnologies,IncSDM765");
        list.add("QualcommTechnologies,IncSDM765GATE");
        list.add("QualcommTechnologies,IncMSM8998");
        // 三星
        list.add("samsungexynos2100");
        list.add("SAMSUNGExynos9820");
        list.add("SAMSUNGExynos9810");
        list.add("SAMSUNGExynos990");
        list.add("SAMSUNGExynos9825");
        list.add("SAMSUNGExynos9820");
        list.add("SAMSUNGExynos980");
        list.add("SAMSUNGExynos1080");

        // 联发科
        list.add("MT6893");
        list.add("MT6891Z");
        list.add("MT6889Z/CZA");
        list.add("MT6877");
        return list;
    }

    /**
     * Built-in medium-tier names, used when the asset config has no mediumList and consulted only
     * after no high-tier entry matched.
     */
    public static List<String> getMediumCpuModels() {
        List<String> list = new ArrayList<>(36);
        // 中端
        // 高通
        list.add("QualcommTechnologies,IncSDM636");
        list.add("QualcommTechnologies,IncSDM660");
        list.add("QualcommTechnologies,IncSDM665");
        list.add("QualcommTechnologies,IncSDM670");
        list.add("QualcommTechnologies,IncSDM675");
        list.add("QualcommTechnologies,IncMSM8996");
        list.add("QualcommTechnologies,IncMSM8996pro");
        list.add("QualcommTechnologies,IncSM7125");
        list.add("QualcommTechnologies,IncSM6150");
        list.add("QualcommTechnologies,IncMSM8976SG");
        list.add("QualcommTechnologies,IncSM7150");
        // 华为
        list.add("HisiliconKirin710");
        list.add("HisiliconKirin960");
        list.add("HisiliconKirin950");
        list.add("HisiliconKirin955");
        list.add("HisiliconKirin965");
        // 三星
        list.add("samsungexynos8890");
        list.add("SAMSUNGExynos8895");
        list.add("samsungexynos890");
        // 联发科
        list.add("MT6885");
        list.add("MT6875");
        list.add("MT6873");
        list.add("MT6853");
        list.add("MTK6785");
        list.add("MT6771");
        list.add("MT6768");
        list.add("MT6762");
        list.add("MT6763");
        list.add("MT6785V/CC");
        return list;
    }

    /**
     * Detects on first use while cpuLevel is still -1; later calls return the stored tier.
     */
    public static boolean isHighCpuLevel() {
        if (cpuLevel == -1) {
            detectCpuLevel();
        }
        return cpuLevel == 3;
    }

    /**
     * Synchronized, so only one thread runs detection at a time.
     */
    public static synchronized void detectCpuLevel() {
        String cpuModel = getCpuModel();
        if (cpuModel == null) {
            cpuLevel = 1;
            return;
        }

        String modelStr = AssetUtils.readAssetText("config/cpu_model_config.json");
        CPUModelConfig config = null;
        try {
            if (!TextUtils.isEmpty(modelStr)) {
                config = JsonUtil.deserialize(modelStr, CPUModelConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing, empty or unparsable asset leaves config null, and an empty config then takes
        // both built-in lists.
        if (config == null) {
            config = new CPUModelConfig();
        }
        List<String> highList = config.highList;
        // Each list falls back separately, so the JSON may override just one tier.
        config.highList = highList == null ? getHighCpuModels() : highList;
        List<String> mediumList = config.mediumList;
        config.mediumList = mediumList == null ? getMediumCpuModels() : mediumList;

        String name = cpuModel.toLowerCase();
        for (String highModel : config.highList) {
            highModel = highModel.toLowerCase();
            // Case-insensitive containment in either direction. Example:
            // "QualcommTechnologies,IncSM8250AB" contains the entry
            // "QualcommTechnologies,IncSM8250", giving tier 3.
            if (highModel.contains(name) || name.contains(highModel)) {
                cpuLevel = 3;
                return;
            }
        }

        // Reached only when no high entry matched, so a name matching both lists gets tier 3.
        for (String model : config.mediumList) {
            model = model.toLowerCase();
            if (model.contains(name) || name.contains(model)) {
                cpuLevel = 2;
                return;
            }
        }

        cpuLevel = 1;
    }

    /**
     * Computes the CPU name and always re-runs tier detection, even if it already ran, so cpuLevel
     * is set before any later isHighCpuLevel call; then scans the low-codec asset.
     */
    public static void loadLowCodecConfig() {
        getCpuModel();

        detectCpuLevel();

        try {
            String jsonStr = AssetUtils.readAssetText("config/low_codec.json");
            if (null != jsonStr && jsonStr.trim().length() != 0) {
                // DeviceConfigManger$1 supplies the generic List<DeviceBean> type, so each element
                // deserializes as a DeviceBean.
                List<DeviceBean> deviceList = JsonUtil.readValue(jsonStr, new DeviceConfigManger$1());
                if (null != deviceList) {
                    for (DeviceBean deviceBean : deviceList) {
                        // Compares case-insensitively and stops at the first match.
                        if (Build.MODEL.equalsIgnoreCase(deviceBean.deviceModel)) {
                            lowCodecDevice = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse failure is printed and leaves lowCodecDevice unchanged.
            e.printStackTrace();
        }

        MemoryUtils.getTotalMemoryMb();
    }
}
