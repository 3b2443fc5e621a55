package com.valvatec.capp.utils;

import java.util.Locale;

/**
 * The code of the app's current language, used by screens that adjust text sizes for long
 * translations: "zh_CN", "ja_ES", "es_ES", "fr_ES", "de_ES", and "en_ES" for English and any
 * other language.
 */
public class LanguageUtil {

    private LanguageUtil() {
    }

    public static String getCurrLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        switch (language) {
            case "zh":
                return "zh_CN";
            case "ja":
                return "ja_ES";
            case "es":
                return "es_ES";
            case "fr":
                return "fr_ES";
            case "de":
                return "de_ES";
            default:
                return "en_ES";
        }
    }
}
