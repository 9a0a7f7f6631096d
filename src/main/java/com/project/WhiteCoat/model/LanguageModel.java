package com.project.WhiteCoat.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A language the app can be used in: its display name and locale code.
 */
public class LanguageModel {
    private String language;
    private String code;

    public LanguageModel(String language, String code) {
        this.language = language;
        this.code = code;
    }

    public String getLanguage() {
        return language;
    }

    public String getCode() {
        return code;
    }

    /**
     * English, and Bahasa Indonesia too when withIndonesian is set (for residents of Indonesia).
     */
    public static List<LanguageModel> getLanguages(Context context, boolean withIndonesian) {
        // English goes first, so index 0, getLangByCode's fallback, is English.
        List<LanguageModel> languages = new ArrayList<>();
        languages.add(new LanguageModel("English", "en"));
        if (withIndonesian) {
            // "in" is the language code Java's Locale reports for Indonesian.
            languages.add(new LanguageModel("Bahasa Indonesia", "in"));
        }
        return languages;
    }

    public static List<String> getLanguageString(List<LanguageModel> languages) {
        // Same order as languages, so a picked position indexes both lists.
        List<String> names = new ArrayList<>();
        for (LanguageModel language : languages) {
            names.add(language.getLanguage());
        }
        return names;
    }

    /**
     * The position of the language with this code, or 0 (the first language) when none has it.
     */
    public static int getLangByCode(List<LanguageModel> languages, String code) {
        for (int i = 0; i < languages.size(); i++) {
            // Exact, case-sensitive match; a null or unknown code falls back to 0.
            if (languages.get(i).getCode().equals(code)) {
                return i;
            }
        }
        return 0;
    }
}
