/*
 * Keeps an in-memory, process-wide table of reading and viewing statistics keyed by title. init
 * sizes the two tables from resource id arrays and fills each row with the title text and zero
 * counters; reader rows also hold a percent value. The counter and percent methods find a row by
 * title through getElementIdx and read or rewrite its cells, storing numbers as strings. Nothing
 * is persisted, so the values last only as long as the class stays loaded.
 */
package org.belromex.wisdombooks.main;

import android.content.Context;
import android.util.Log;

public class TrackingKeeper {

    /**
     * Each row is {title, count, percent}, all stored as strings.
     */
    private static String reader_list[][];

    /**
     * After init each row is {title, count}; no percent column is allocated for videos.
     */
    private static String video_list[][];

    private static final int DEF = 20;

    private static final int TITLE = 0;

    private static final int COUNT = 1;

    private static final int PERCENT = 2;

    private static final String TAG = "ddm";

    static{
        // Default 20-row tables exist before init is called; init replaces them with arrays sized
        // to the id lists.
        reader_list = new String[DEF][3];
        video_list = new String[DEF][3];
    }

    public static void init(Context ctx, int[] reader_list_id, int[] video_list_id){

        reader_list = new String[reader_list_id.length][3];
        video_list = new String[video_list_id.length][2];

        for(int i =0; i<reader_list.length;i++){

            // Titles are resolved from string resources here, so later lookups must pass the same
            // localized text.
            reader_list[i][TITLE] = ctx.getString(reader_list_id[i]);
            reader_list[i][COUNT] = "0";
            reader_list[i][PERCENT] = "0";
        }

        for(int i =0; i<video_list.length;i++){

            video_list[i][TITLE] = ctx.getString(video_list_id[i]);
            video_list[i][COUNT] = "0";
        }
    }

    public static void dump_list(){

        Log.v(TAG, "Reader list");
        for(int i =0; i<reader_list.length;i++){

            Log.v(TAG, "idx: "+ i);
            Log.v(TAG, " Title: "+reader_list[i][TITLE]);
            Log.v(TAG, " Count: "+reader_list[i][COUNT]);
            Log.v(TAG, " Percent: "+reader_list[i][PERCENT]);
        }

        Log.v(TAG, "Video list");
        for(int i =0; i<video_list.length;i++){

            Log.v(TAG, "idx: "+ i);
            Log.v(TAG, " Title: "+ video_list[i][TITLE]);
            Log.v(TAG, " Count: "+video_list[i][COUNT]);
        }

    }

    public static void increaceReaderCount(String title){

        int idx = getElementIdx(reader_list, title);

        // The count is parsed, incremented and stored back as text, for example "4" becomes "5";
        // an unmatched title updates row 0, where getElementIdx resolves it.
        int temp_count = Integer.valueOf(reader_list[idx][COUNT]);
        temp_count++;
        reader_list[idx][COUNT] = String.valueOf(temp_count);
    }

    public static int getReaderCount(String title){

        int idx = getElementIdx(reader_list, title);

        return Integer.valueOf(reader_list[idx][COUNT]);
    }

    public static void updateReaderPercent(String title, String percent){

        int idx = getElementIdx(reader_list, title);

        // The percent is stored exactly as given, with no parsing or range check.
        reader_list[idx][PERCENT] = percent;
    }

    public static String getReaderPercent(String title){

        int idx = getElementIdx(reader_list, title);

        return reader_list[idx][PERCENT];
    }

    public static void increaceVideoCount(String title){

        int idx = getElementIdx(video_list, title);

        int temp_count = Integer.valueOf(video_list[idx][COUNT]);
        temp_count++;
        video_list[idx][COUNT] = String.valueOf(temp_count);
    }

    public static int getVideoCount(String title){

        int idx = getElementIdx(video_list, title);

        return Integer.valueOf(video_list[idx][COUNT]);
    }

    // Returns the first row whose title matches, or 0 if none does.
    public static int getElementIdx(String in_array[][], String content){

        int idx=0;

        for(int i=0; i<in_array.length; i++)
            if(in_array[i][TITLE].equals(content)) {
                idx = i;
                break;
            }

        return idx;
    }

    public static void clear_list(){

        for(int i =0; i<reader_list.length;i++){

            // Clearing keeps the table sizes but also overwrites titles with "0", so init must run
            // again before lookups by name find the real titles.
            reader_list[i][TITLE] = "0";
            reader_list[i][COUNT] = "0";
            reader_list[i][PERCENT] = "0";
        }

        for(int i =0; i<video_list.length;i++){

            video_list[i][TITLE] = "0";
            video_list[i][COUNT] = "0";
        }

    }
}
