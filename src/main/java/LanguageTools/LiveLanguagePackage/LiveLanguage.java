package LanguageTools.LiveLanguagePackage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The language of the program.<br>
 * The texts are the defaults of the {@link LiveLanguageString} fields; the
 * listeners are kept per language group.
 */
public class LiveLanguage {

    private static final HashMap<String, ArrayList<WeakReference<Object>>> s_LanguageListeners = new HashMap<String, ArrayList<WeakReference<Object>>>();

    /**
     * Adds a listener to the language group (held weakly: listeners are never
     * removed).
     */
    public static void addLanguageListener(Object p_Listener, String p_Group)
      {
        synchronized (s_LanguageListeners)
          {
            s_LanguageListeners.computeIfAbsent(p_Group, k -> new ArrayList<WeakReference<Object>>()).removeIf(o_Reference -> o_Reference.get() == null);
            s_LanguageListeners.get(p_Group).add(new WeakReference<Object>(p_Listener));
          }
      }

    /**
     * Returns the actual locale: the default locale.
     */
    public static Locale getLocaleActual()
      {
        return Locale.getDefault();
      }

    /**
     * Returns the language code of the locale.
     */
    public static String getLanguage(Locale p_Locale)
      {
        if (p_Locale == null)
            return "";
        return p_Locale.getLanguage();
      }
  }
