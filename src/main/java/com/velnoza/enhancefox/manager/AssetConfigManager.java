/*
 * Turns JSON files bundled in the app's assets into beans through one JsonConverter shared by all
 * loaders. getInstance hands out one lazily built manager. Templates are parsed on the first
 * getTemplates call and kept in the templates field for later calls, while demo photos and
 * tutorials are read from assets again on every call. The billing config is parsed with
 * BillingConfigType's type and stays null if reading or parsing throws.
 */
package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.BillingConfig;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.bean.video.ResultTemplate;

import java.util.ArrayList;
import java.util.List;

import common.AppContext;
import files.FileUtil;
import json.JsonConverter;

/**
 * Loads JSON configs from the app's assets. Each loader returns an empty list, never null, when
 * the file is missing or does not parse; the billing config is read when the manager is made.
 */
public final class AssetConfigManager {
   public static AssetConfigManager instance;
   /**
    * Cache for getTemplates: null means not loaded yet, and after the first call it is never null
    * again, even when the asset could not be read.
    */
   public List<ResultTemplate> templates = null;
   public JsonConverter gson;
   public BillingConfig billingConfig;

   public AssetConfigManager() {
      this.gson = new JsonConverter();
      AppContext.context.getFilesDir();
      // The purchase pages' free-trial texts, read once with the manager.
      try {
         // A missing asset or bad JSON is caught below and leaves billingConfig null, so code that
         // reads the field has to handle null.
         String json = FileUtil.readString(BaseApplication.appContext.getAssets().open("config/billing_config.json"));
         this.billingConfig = (BillingConfig) this.gson.fromJson(json, new BillingConfigType().type);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static AssetConfigManager getInstance() {
      // The second null check inside the lock stops two threads that both saw null from each
      // building its own manager.
      if (instance == null) {
         synchronized (AssetConfigManager.class) {
            if (instance == null) {
               instance = new AssetConfigManager();
            }
         }
      }
      return instance;
   }

   public final List<Photo> loadDemoPhotos(String path) {
      String json = null;
      List<Photo> result = new ArrayList<>();
      // path is relative to demo/config/, so "a.json" opens demo/config/a.json.
      String assetPath = "demo/config/" + path;

      try {
         json = FileUtil.readString(BaseApplication.appContext.getAssets().open(assetPath));
         result = (List<Photo>) this.gson.fromJson(json, new PhotoListType().type);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // If fromJson yields null, an empty list is returned instead, so callers never receive null
      // here.
      if (result == null) {
         result = new ArrayList<>();
      }

      return result;
   }

   /**
    * A failed first load caches an empty list, so later calls return that list without trying the
    * asset again.
    */
   public final List<ResultTemplate> getTemplates() {
      if (this.templates == null) {
         String json = null;
         List<ResultTemplate> result = null;

         try {
            json = FileUtil.readString(BaseApplication.appContext.getAssets().open("video/config/templates.json"));
            result = (List<ResultTemplate>) this.gson.fromJson(json, new TemplateListType().type);
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Only a parsed list replaces the cache; a null result falls through to the empty-list
         // default below.
         if (result != null) {
            this.templates = result;
         }

         if (this.templates == null) {
            this.templates = new ArrayList<>();
         }
      }

      return this.templates;
   }

   /**
    * type picks the file: 1 colorize, 4 selfie, 6 adjust, 8 enhance video, 9 de-scratch, 10
    * de-haze, 11 toon, 12 frame rate; any other value, such as 0 or 5, keeps enhance_total.json.
    */
   public final List<TotalTutorial> loadTutorials(int type) {
      String json = null;
      List<TotalTutorial> result = new ArrayList<>();
      String configPath = "tutorials/config/enhance_total.json";
      if (type == 1) {
         configPath = "tutorials/config/colorize_total.json";
      } else if (type == 4) {
         configPath = "tutorials/config/selfie_total.json";
      } else if (type == 6) {
         configPath = "tutorials/config/adjust_total.json";
      } else if (type == 8) {
         configPath = "tutorials/config/enhance_video_total.json";
      } else if (type == 9) {
         configPath = "tutorials/config/de_scratch_total.json";
      } else if (type == 10) {
         configPath = "tutorials/config/de_haze_total.json";
      } else if (type == 11) {
         configPath = "tutorials/config/toon_total.json";
      } else if (type == 12) {
         configPath = "tutorials/config/frame_rate_total.json";
      }

      try {
         json = FileUtil.readString(BaseApplication.appContext.getAssets().open(configPath));
         result = (List<TotalTutorial>) this.gson.fromJson(json, new TotalTutorialListType().type);
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (result == null) {
         result = new ArrayList<>();
      }

      return result;
   }
}
