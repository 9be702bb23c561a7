package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import meteordevelopment.meteorclient.events.game.SendMessageEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

/**
 * British Chat — cleans up the messages you SEND so they read properly:
 *
 *  - Capitalises the first letter of the message and the first letter after
 *    every full stop, question mark and exclamation mark, and makes "i" into "I".
 *  - Adds a full stop to the end of a message if it doesn't already end with
 *    punctuation (so every chat message has a full stop).
 *  - Corrects the most common typos and grammar mistakes — missing apostrophes
 *    ("dont" -> "don't"), swapped letters ("teh" -> "the"), doubled spaces,
 *    space before punctuation, a missing space after punctuation, and expands
 *    common chat shorthand ("u" -> "you", "pls" -> "please").
 *
 * It is careful not to touch anything that looks like a command ("/..."), and it
 * keeps the final message under the game's 256-character limit. The rewrite is
 * only applied when it actually CHANGES the message, so a message that is already
 * fine is sent untouched. All of it is toggleable in settings.
 */
public class BritishChat extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> capitalise = sgGeneral.add(new BoolSetting.Builder()
        .name("capitalise")
        .description("Puts a capital letter at the start of the message and after every full stop, question mark or exclamation mark, and always capitalises a standalone \"i\".")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> fullStops = sgGeneral.add(new BoolSetting.Builder()
        .name("full-stops")
        .description("Adds a full stop to the end of a message that does not already end with punctuation.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> grammar = sgGeneral.add(new BoolSetting.Builder()
        .name("grammar-correct")
        .description("Fixes the common typing mistakes: missing apostrophes, swapped letters, doubled or missing spaces and chat shorthand.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> lowercaseICorrect = sgGeneral.add(new BoolSetting.Builder()
        .name("capitalise-i")
        .description("Turns a standalone lowercase \"i\" into \"I\".")
        .defaultValue(true)
        .visible(capitalise::get)
        .build()
    );

    // Whole-word -> correction. Anything not in here is left exactly as the user typed it.
    private static final Map<String, String> FIXES = new LinkedHashMap<>();
    static {
        // missing apostrophes
        FIXES.put("dont", "don't");     FIXES.put("cant", "can't");      FIXES.put("wont", "won't");
        FIXES.put("isnt", "isn't");     FIXES.put("arent", "aren't");    FIXES.put("wasnt", "wasn't");
        FIXES.put("werent", "weren't"); FIXES.put("didnt", "didn't");    FIXES.put("doesnt", "doesn't");
        FIXES.put("couldnt", "couldn't"); FIXES.put("wouldnt", "wouldn't"); FIXES.put("shouldnt", "shouldn't");
        FIXES.put("havent", "haven't"); FIXES.put("hasnt", "hasn't");    FIXES.put("hadnt", "hadn't");
        FIXES.put("youre", "you're");   FIXES.put("theyre", "they're");  FIXES.put("weve", "we've");
        // Keys match every whole word regardless of context, so the real words "ill", "lets" and
        // "wont" are always rewritten.
        FIXES.put("ive", "I've");       FIXES.put("ill", "I'll");        FIXES.put("im", "I'm");
        FIXES.put("thats", "that's");   FIXES.put("whats", "what's");    FIXES.put("lets", "let's");
        FIXES.put("aint", "ain't");     FIXES.put("youve", "you've");    FIXES.put("wouldve", "would've");
        // common misspellings / swapped letters
        FIXES.put("teh", "the");        FIXES.put("hte", "the");         FIXES.put("adn", "and");
        FIXES.put("nad", "and");        FIXES.put("thier", "their");     FIXES.put("recieve", "receive");
        FIXES.put("seperate", "separate"); FIXES.put("definately", "definitely"); FIXES.put("becuase", "because");
        FIXES.put("beacuse", "because"); FIXES.put("wich", "which");     FIXES.put("alot", "a lot");
        FIXES.put("ure", "you're");
        // chat shorthand -> proper words
        FIXES.put("u", "you");          FIXES.put("ur", "your");         FIXES.put("pls", "please");
        FIXES.put("plz", "please");     FIXES.put("thx", "thanks");      FIXES.put("ty", "thank you");
        FIXES.put("idk", "I don't know"); FIXES.put("imo", "in my opinion"); FIXES.put("rn", "right now");
    }

    /**
     * Apostrophes are part of a word, so "can't" is one token and is not looked up as "cant".
     * Digits split words.
     */
    private static final Pattern WORD          = Pattern.compile("[A-Za-z']+");
    private static final Pattern SPACES        = Pattern.compile("\\s+");
    private static final Pattern SPACE_BEFORE_PUNCT = Pattern.compile("\\s+([,.!?;:])");
    private static final Pattern MISSING_SPACE = Pattern.compile("([!?]|\\.)(?=[A-Z])"); // "Hello.How" -> "Hello. How"

    public BritishChat() {
        super(AddonTemplate.UTILITY_CATEGORY, "british-chat", "Tidies the chat you send: capital letters, full stops, and optional grammar fixes for the words everyone mistypes.");
    }

    @EventHandler
    private void onSendMessage(SendMessageEvent event) {
        if (event.message == null || event.message.isEmpty()) return;
        if (event.message.startsWith("/")) return; // never touch commands

        String rewritten = rewrite(event.message);
        // The message is only reassigned when the rewrite differs from it, so an unchanged message
        // keeps its original string.
        if (!rewritten.equals(event.message)) event.message = rewritten;
    }

    private String rewrite(String message) {
        String out = message;

        if (grammar.get()) out = fixGrammar(out);
        if (capitalise.get()) out = capitaliseSentences(out);
        // This runs after capitalising, so "hi!how" first becomes "Hi!How" and then "Hi! How". A
        // lowercase letter glued to a full stop is not capitalised, so "hi.how" stays "Hi.how" and
        // gets no space.
        if (capitalise.get()) out = MISSING_SPACE.matcher(out).replaceAll("$1 ");

        // Trimming before the full stop is added matters because fixGrammar only collapses spaces.
        // Without it, "hi " would end in a space and become "hi .".
        out = out.trim();
        if (fullStops.get()) out = addFullStop(out);

        // The cut happens last, so a 256-character result can lose the full stop that was just
        // added.
        if (out.length() > 256) out = out.substring(0, 256); // keep within the server limit
        return out;
    }

    /** Replaces known-bad whole words, matching the case style of the original word. */
    private String fixGrammar(String message) {
        Matcher m = WORD.matcher(message);
        StringBuilder result = new StringBuilder();
        while (m.find()) {
            String word = m.group();
            // Lookup is case-insensitive, and only the first letter's case is carried over: "DONT"
            // becomes "Don't".
            String fix = FIXES.get(word.toLowerCase());
            if (fix == null) {
                m.appendReplacement(result, Matcher.quoteReplacement(word));
                continue;
            }
            // preserve capitalisation of the original word
            if (Character.isUpperCase(word.charAt(0)) && !fix.isEmpty()) {
                fix = Character.toUpperCase(fix.charAt(0)) + fix.substring(1);
            }
            m.appendReplacement(result, Matcher.quoteReplacement(fix));
        }
        m.appendTail(result);

        // Tabs, newlines and runs of spaces all become a single space. This cleanup only happens
        // while grammar-correct is on.
        String out = SPACES.matcher(result.toString()).replaceAll(" ");
        // For example, "hi , there" becomes "hi, there".
        out = SPACE_BEFORE_PUNCT.matcher(out).replaceAll("$1");
        return out;
    }

    /** Capitalises the first character and the first character after each .  ?  ! */
    private String capitaliseSentences(String message) {
        StringBuilder b = new StringBuilder(message);
        boolean startOfSentence = true;
        for (int i = 0; i < b.length(); i++) {
            char c = b.charAt(i);
            // Digits also end the start of a sentence, so "3 apples" stays lowercase after the 3.
            if (Character.isLetterOrDigit(c)) {
                if (startOfSentence) {
                    b.setCharAt(i, Character.toUpperCase(c));
                    startOfSentence = false;
                }
            } else if (c == '.' || c == '!' || c == '?') {
                // a '.' directly followed by a lowercase letter (as in "e.g") doesn't end the sentence
                boolean gluedLowercase = c == '.' && (i + 1 < b.length()) && Character.isLowerCase(b.charAt(i + 1));
                // In "e.g. this", the first '.' is glued to 'g' and does not start a sentence, but
                // the second '.' does, giving "E.g. This".
                startOfSentence = !gluedLowercase;
            }
        }

        String out = b.toString();
        // Apostrophes count as word characters here, so "i'm" and "i'd" are left alone. This only
        // runs while capitalise is on, because it lives inside this method.
        if (lowercaseICorrect.get()) out = out.replaceAll("(?<![A-Za-z'])i(?![A-Za-z'])", "I");
        return out;
    }

    private String addFullStop(String message) {
        // A message made only of whitespace reaches here empty after trimming and is returned as
        // "".
        if (message.isEmpty()) return message;
        char last = message.charAt(message.length() - 1);
        // Any of these final characters counts as existing punctuation, and no full stop is added
        // after it.
        if (last == '.' || last == '!' || last == '?' || last == ';' || last == ':' || last == ',' || last == '-' || last == ')' || last == '…') {
            return message;
        }
        return message + ".";
    }
}
