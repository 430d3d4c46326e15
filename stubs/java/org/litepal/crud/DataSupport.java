// Stand-in for org.litepal.crud.DataSupport of LitePal (not served here): the base of models kept
// in SQLite, in the database litepal.db. Each model class has a table of its simple name with an
// id column and one column per field of a basic type (numbers, boolean, char, String), named as
// the field in lower case; static, transient and @Column(ignore = true) fields are left out.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
  private static SQLiteOpenHelper helper;
  private static final Set<Class<?>> tablesMade = new HashSet<>();

  /** The row id, 0 until the model is saved. */
  long baseObjId;

  public long getBaseObjId() {
    return baseObjId;
  }

  /** Inserts the model, or updates its row when it was saved or found before. */
  public synchronized boolean save() {
    try {
      SQLiteDatabase db = database(getClass());
      ContentValues values = new ContentValues();
      for (Field field : columns(getClass())) {
        put(values, field.getName().toLowerCase(java.util.Locale.ROOT), field.get(this));
      }
      if (baseObjId > 0) {
        db.update(table(getClass()), values, "id = ?", new String[] {String.valueOf(baseObjId)});
      } else {
        long id = db.insert(table(getClass()), null, values);
        if (id == -1) {
          return false;
        }
        baseObjId = id;
      }
      return true;
    } catch (Exception e) {
      Log.e("LitePal", "save failed", e);
      return false;
    }
  }

  /** conditions[0] is the where clause with ? marks, the rest its values. */
  public static ClusterQuery where(String... conditions) {
    return new ClusterQuery(conditions);
  }

  static <T> List<T> find(Class<T> modelClass, String[] conditions) {
    List<T> result = new ArrayList<>();
    String selection = conditions == null || conditions.length == 0 ? null : conditions[0];
    String[] args = null;
    if (conditions != null && conditions.length > 1) {
      args = new String[conditions.length - 1];
      System.arraycopy(conditions, 1, args, 0, args.length);
    }
    try {
      List<Field> columns = columns(modelClass);
      try (Cursor cursor = database(modelClass).query(table(modelClass), null, selection, args, null, null, null)) {
        while (cursor.moveToNext()) {
          java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
          constructor.setAccessible(true);
          T model = constructor.newInstance();
          ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
          for (Field field : columns) {
            int index = cursor.getColumnIndex(field.getName().toLowerCase(java.util.Locale.ROOT));
            if (index >= 0 && !cursor.isNull(index)) {
              field.set(model, read(cursor, index, field.getType()));
            }
          }
          result.add(model);
        }
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot read " + modelClass.getName(), e);
    }
    return result;
  }

  private static String table(Class<?> modelClass) {
    return modelClass.getSimpleName();
  }

  private static synchronized SQLiteDatabase database(Class<?> modelClass) {
    if (helper == null) {
      // The database name and version are fixed and onUpgrade is empty. LitePal reads both from
      // litepal.xml and alters tables when the version rises.
      helper = new SQLiteOpenHelper(LitePal.getContext(), "litepal.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
      };
    }
    SQLiteDatabase db = helper.getWritableDatabase();
    // Each class's CREATE TABLE IF NOT EXISTS runs once per process, so a field added after its
    // table exists gets no column. Then save fails and reports false, and find leaves that field
    // at its default.
    if (tablesMade.add(modelClass)) {
      StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
          .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
      for (Field field : columns(modelClass)) {
        sql.append(", ").append(field.getName().toLowerCase(java.util.Locale.ROOT)).append(' ').append(sqlType(field.getType()));
      }
      db.execSQL(sql.append(')').toString());
    }
    return db;
  }

  private static List<Field> columns(Class<?> modelClass) {
    List<Field> fields = new ArrayList<>();
    for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        int modifiers = field.getModifiers();
        Column column = field.getAnnotation(Column.class);
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
            || (column != null && column.ignore()) || sqlType(field.getType()) == null) {
          continue;
        }
        field.setAccessible(true);
        fields.add(field);
      }
    }
    return fields;
  }

  /**
   * Every other type gives null, so fields of Date, byte[] or another model type, which LitePal
   * stores or links, are left out of the table here.
   */
  private static String sqlType(Class<?> type) {
    if (type == int.class || type == Integer.class || type == long.class || type == Long.class
        || type == short.class || type == Short.class || type == byte.class || type == Byte.class
        || type == boolean.class || type == Boolean.class) {
      return "INTEGER";
    }
    if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
      return "REAL";
    }
    if (type == String.class || type == char.class || type == Character.class) {
      return "TEXT";
    }
    return null;
  }

  private static void put(ContentValues values, String key, Object value) {
    if (value == null) {
      values.putNull(key);
    } else if (value instanceof Boolean) {
      values.put(key, (Boolean) value ? 1 : 0);
    } else if (value instanceof Float || value instanceof Double) {
      values.put(key, ((Number) value).doubleValue());
    } else if (value instanceof Number) {
      values.put(key, ((Number) value).longValue());
    } else {
      values.put(key, value.toString());
    }
  }

  private static Object read(Cursor cursor, int index, Class<?> type) {
    if (type == int.class || type == Integer.class) {
      return cursor.getInt(index);
    } else if (type == long.class || type == Long.class) {
      return cursor.getLong(index);
    } else if (type == short.class || type == Short.class) {
      return cursor.getShort(index);
    } else if (type == byte.class || type == Byte.class) {
      return (byte) cursor.getInt(index);
    } else if (type == boolean.class || type == Boolean.class) {
      return cursor.getInt(index) != 0;
    } else if (type == float.class || type == Float.class) {
      return cursor.getFloat(index);
    } else if (type == double.class || type == Double.class) {
      return cursor.getDouble(index);
    } else if (type == char.class || type == Character.class) {
      String s = cursor.getString(index);
      return s.isEmpty() ? '\0' : s.charAt(0);
    }
    return cursor.getString(index);
  }
}
