/*
 * Gives each selectable theme an ordered list of BitmapMask.EFFECT entries, a preview drawable
 * resource id, a music value, a display label and an int group flag. Each constant has its own
 * class body that overrides the four abstract methods at the bottom of the enum. The shared
 * constructor stores the label and the flag, which getName and getValue read back. getTheme()
 * builds a new ArrayList on every call, so a caller can reorder or trim its list without changing
 * what later calls return. The overload that takes a list ignores its argument and returns null
 * for some constants and an empty list for others, so callers of it must handle both.
 */
package com.dravotor.withmusic.themes;

import com.dravotor.withmusic.R;
import com.dravotor.withmusic.util.ConstantString;

import java.util.ArrayList;

/**
 * Declares 30 constants; their ordinals and the order of values() follow the declaration order
 * below, not the numbers in the "Anim n" labels. The value flag splits them into 12 constants with
 * value 1 and 18 with value 0. In this file the effect lists of the two groups never share an
 * entry.
 */
public enum THEMES {
    /**
     * Ordinal 0. Value 1 puts Anim1 in the group whose lists use mixed-case effect names such as
     * Erase, Roll2D_LR or filter_color, and never the upper-case names used by value-0 themes.
     */
    Anim1("Anim 1", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 13 entries in which filter_color appears at indexes 0 and 7 and Erase_Slide
            // at 4 and 12. ArrayList keeps both repeats in place, so size() counts 13 steps while
            // the list holds only 11 distinct effects.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.filter_color);
            arrayList.add(BitmapMask.EFFECT.Erase);
            arrayList.add(BitmapMask.EFFECT.Cross_Shutter_1);
            arrayList.add(BitmapMask.EFFECT.Pixel_effect);
            arrayList.add(BitmapMask.EFFECT.Erase_Slide);
            arrayList.add(BitmapMask.EFFECT.Row_Split);
            arrayList.add(BitmapMask.EFFECT.Tilt_Drift);
            arrayList.add(BitmapMask.EFFECT.filter_color);
            arrayList.add(BitmapMask.EFFECT.Col_Split);
            arrayList.add(BitmapMask.EFFECT.Dip_to_Rani);
            arrayList.add(BitmapMask.EFFECT.Curved_down);
            arrayList.add(BitmapMask.EFFECT.Crossfade);
            arrayList.add(BitmapMask.EFFECT.Erase_Slide);
            return arrayList;
        }

        // Ignores the passed list and returns null. A caller using this overload for Anim1 must
        // check for null before iterating, whereas Circle through Skew return an empty list
        // instead.
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        // Returns an Android drawable resource id from the generated R class. The suffix does not
        // track the label: Anim1 maps to animation_29, so neither value can be derived from the
        // other.
        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_29;
        }

        // Every constant in the enum returns ConstantString.defaultSong here, so choosing a
        // different theme never changes this value.
        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 1, value 1. Every entry in this list is a Roll2D_ variant.
     */
    Anim2("Anim 2", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 10 entries that cycle through four directions: LR at 0 and 3, TB at 1, 5 and
            // 7, BT at 2, 4 and 8, and RL at 6 and 9. The length of 10 therefore counts repeats,
            // not the 4 distinct effects.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Roll2D_LR);
            arrayList.add(BitmapMask.EFFECT.Roll2D_TB);
            arrayList.add(BitmapMask.EFFECT.Roll2D_BT);
            arrayList.add(BitmapMask.EFFECT.Roll2D_LR);
            arrayList.add(BitmapMask.EFFECT.Roll2D_BT);
            arrayList.add(BitmapMask.EFFECT.Roll2D_TB);
            arrayList.add(BitmapMask.EFFECT.Roll2D_RL);
            arrayList.add(BitmapMask.EFFECT.Roll2D_TB);
            arrayList.add(BitmapMask.EFFECT.Roll2D_BT);
            arrayList.add(BitmapMask.EFFECT.Roll2D_RL);
            return arrayList;
        }

        // Returns null whatever list is passed, the same as Anim1.
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            // Maps to animation_30, the highest suffix used in the enum.
            return R.drawable.pcpe_img_animation_30;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 2 and the first value-0 constant. It returns the longest list of any constant.
     */
    Shine("Shine", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 15 distinct entries, all with upper-case names. It is the only list that
            // combines the four SKEW_ split and merge effects with PIN_WHEEL.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.PIN_WHEEL);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.FOUR_TRIANGLE);
            arrayList.add(BitmapMask.EFFECT.SQUARE_IN);
            arrayList.add(BitmapMask.EFFECT.SQUARE_OUT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_IN);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_OUT);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.RECT_RANDOM);
            arrayList.add(BitmapMask.EFFECT.CROSS_IN);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            return arrayList;
        }

        // Returns null. Shine is value 0 but is not among the constants that return an empty list
        // here.
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_16;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 3, value 0. Its list mixes upper-case names with ripples and Post_out, the only two
     * effects with lower- or mixed-case names that appear in any value-0 list.
     */
    Love("Love", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 9 distinct entries that start with CIRCLE_IN and end with CROSS_BOTTOM.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.CIRCLE_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_RECT);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.ripples);
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.CROSS_IN);
            arrayList.add(BitmapMask.EFFECT.LEAF);
            arrayList.add(BitmapMask.EFFECT.TOP);
            arrayList.add(BitmapMask.EFFECT.CROSS_BOTTOM);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_15;
        }



        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Anim3 is declared after Love, so its ordinal is 4 even though its label says 3. Code that
     * indexes values() must use this declared order.
     */
    Anim3("Anim 3", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 9 distinct entries that draw on five families: Roll2D, RollInTurn, Whole3D,
            // SepartConbine and Jalousie. It also includes Erase and Pixel_effect.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Roll2D_BT);
            arrayList.add(BitmapMask.EFFECT.RollInTurn_RL);
            arrayList.add(BitmapMask.EFFECT.Erase);
            arrayList.add(BitmapMask.EFFECT.Roll2D_TB);
            arrayList.add(BitmapMask.EFFECT.Whole3D_TB);
            arrayList.add(BitmapMask.EFFECT.Pixel_effect);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_RL);
            arrayList.add(BitmapMask.EFFECT.Jalousie_LR);
            arrayList.add(BitmapMask.EFFECT.Whole3D_LR);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            // Maps to animation_1; the drawable suffixes for Anim3 to Anim6 run 1, 2, 4, 3.
            return R.drawable.pcpe_img_animation_1;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 5, value 1.
     */
    Anim4("Anim 4", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 9 distinct entries that begin with Whole3D_TB. Cross_Shutter_1 appears here
            // at index 1 and in Anim1, and in no other list.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Whole3D_TB);
            arrayList.add(BitmapMask.EFFECT.Cross_Shutter_1);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_RL);
            arrayList.add(BitmapMask.EFFECT.RollInTurn_LR);
            arrayList.add(BitmapMask.EFFECT.Erase_Slide);
            arrayList.add(BitmapMask.EFFECT.Roll2D_BT);
            arrayList.add(BitmapMask.EFFECT.Row_Split);
            arrayList.add(BitmapMask.EFFECT.Whole3D_LR);
            arrayList.add(BitmapMask.EFFECT.Jalousie_BT);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_2;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 6, value 1.
     */
    Anim5("Anim 5", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 9 distinct entries. filter_color sits at index 4 here, while in Anim1 it
            // appears twice.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.SepartConbine_TB);
            arrayList.add(BitmapMask.EFFECT.Curved_down);
            arrayList.add(BitmapMask.EFFECT.RollInTurn_BT);
            arrayList.add(BitmapMask.EFFECT.Whole3D_RL);
            arrayList.add(BitmapMask.EFFECT.filter_color);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_LR);
            arrayList.add(BitmapMask.EFFECT.Roll2D_TB);
            arrayList.add(BitmapMask.EFFECT.Row_Split);
            arrayList.add(BitmapMask.EFFECT.Jalousie_LR);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            // Maps to animation_4, so Anim5 and Anim6 have their drawable suffixes in the opposite
            // order to their labels.
            return R.drawable.pcpe_img_animation_4;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 7, value 1.
     */
    Anim6("Anim 6", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 6 distinct entries, the shortest list among Anim1 to Anim8. It ends with two
            // entries from the SepartConbine and Jalousie families.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.RollInTurn_LR);
            arrayList.add(BitmapMask.EFFECT.Roll2D_RL);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_TB);
            arrayList.add(BitmapMask.EFFECT.Whole3D_RL);
            arrayList.add(BitmapMask.EFFECT.Jalousie_BT);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_BT);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_3;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 8, value 1.
     */
    Anim7("Anim 7", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 8 distinct entries and uses three Whole3D directions (TB, LR, RL) at indexes
            // 2, 4 and 7.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Jalousie_BT);
            arrayList.add(BitmapMask.EFFECT.Roll2D_RL);
            arrayList.add(BitmapMask.EFFECT.Whole3D_TB);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_RL);
            arrayList.add(BitmapMask.EFFECT.Whole3D_LR);
            arrayList.add(BitmapMask.EFFECT.RollInTurn_RL);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_BT);
            arrayList.add(BitmapMask.EFFECT.Whole3D_RL);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_26;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 9, value 1, the last of the first run of value-1 constants before Circle.
     */
    Anim8("Anim 8", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 9 distinct entries. Whole3D_BT at index 7 appears in no other list.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Whole3D_RL);
            arrayList.add(BitmapMask.EFFECT.Roll2D_LR);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_LR);
            arrayList.add(BitmapMask.EFFECT.RollInTurn_RL);
            arrayList.add(BitmapMask.EFFECT.Jalousie_LR);
            arrayList.add(BitmapMask.EFFECT.RollInTurn_BT);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_TB);
            arrayList.add(BitmapMask.EFFECT.Whole3D_BT);
            arrayList.add(BitmapMask.EFFECT.Roll2D_TB);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_5;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 10, value 0.
     */
    Circle("Circle", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 8 distinct entries that start with CIRCLE_OUT and end with CIRCLE_IN. Two of
            // them, Post_out and ripples, are the mixed-case effects shared with value-0 themes.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.CIRCLE_OUT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_TOP);
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.ripples);
            arrayList.add(BitmapMask.EFFECT.FOUR_TRIANGLE);
            arrayList.add(BitmapMask.EFFECT.RECT_RANDOM);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_IN);
            return arrayList;
        }

        // Returns a new empty list, never null. Circle, Diamond, Eclipse, OpenDoor, Wheel, Random
        // and Skew (seven constants) behave this way; every other constant returns null, and none
        // of them reads the argument.
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_14;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },

    /**
     * Ordinal 11, value 0.
     */
    Diamond("Diamond", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 9 distinct entries. It pairs DIAMOND_IN at index 0 with DIAMOND_OUT at index
            // 4, and SQUARE_OUT at 1 with SQUARE_IN at 3.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            arrayList.add(BitmapMask.EFFECT.SQUARE_OUT);
            arrayList.add(BitmapMask.EFFECT.PIN_WHEEL);
            arrayList.add(BitmapMask.EFFECT.SQUARE_IN);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_OUT);
            arrayList.add(BitmapMask.EFFECT.OPEN_DOOR);
            arrayList.add(BitmapMask.EFFECT.CROSS_TOP);
            arrayList.add(BitmapMask.EFFECT.BOTTOM);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_19;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 12, value 0.
     */
    Eclipse("Eclipse", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 8 distinct entries that open with ECLIPSE_IN and close with CROSS_OUT, with
            // CROSS_IN at index 2.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.ECLIPSE_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_RECT);
            arrayList.add(BitmapMask.EFFECT.CROSS_IN);
            arrayList.add(BitmapMask.EFFECT.OPEN_DOOR);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.WIND_MILL);
            arrayList.add(BitmapMask.EFFECT.CROSS_OUT);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_21;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * The label is "Open Door" with a space, while the inherited name() and valueOf use
     * "OpenDoor". valueOf("Open Door") would throw IllegalArgumentException, so a lookup by label
     * has to compare against getName().
     */
    OpenDoor("Open Door", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 9 distinct entries that start with OPEN_DOOR and end with ECLIPSE_IN.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.OPEN_DOOR);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            arrayList.add(BitmapMask.EFFECT.ripples);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_OUT);
            arrayList.add(BitmapMask.EFFECT.CROSS_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.WIND_MILL);
            arrayList.add(BitmapMask.EFFECT.FOUR_TRIANGLE);
            arrayList.add(BitmapMask.EFFECT.ECLIPSE_IN);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_22;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    }, Wheel("Wheel", 0) {
        // Belongs to Wheel, ordinal 14 and value 0, which is declared on the same line that closes
        // OpenDoor. It builds 8 distinct entries that start with PIN_WHEEL and include WIND_MILL
        // at index 4.
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.PIN_WHEEL);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_OUT);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.WIND_MILL);
            arrayList.add(BitmapMask.EFFECT.RECT_RANDOM);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_RECT);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_23;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

    },
    /**
     * getName() returns "Rect Random", but name() returns "Random". THEMES.valueOf("Random") finds
     * this constant and valueOf("Rect Random") throws. Within this enum the identifier Random
     * refers to this constant, not to java.util.Random.
     */
    Random("Rect Random", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 9 distinct entries. RECT_RANDOM comes first, matching the label.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.RECT_RANDOM);
            arrayList.add(BitmapMask.EFFECT.FOUR_TRIANGLE);
            arrayList.add(BitmapMask.EFFECT.WIND_MILL);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.ECLIPSE_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_RECT);
            arrayList.add(BitmapMask.EFFECT.SQUARE_OUT);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_24;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 16, value 0, and the last constant whose list-taking overload returns an empty list
     * rather than null.
     */
    Skew("Skew", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 8 distinct entries that alternate between SKEW_ effects and CIRCLE_ effects.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_TOP);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_IN);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_OUT);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_SPLIT);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_27;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Anim9 has value 0 despite its Anim label, unlike Anim1 to Anim8. Anim9 to Anim17 all have
     * value 0 and return null from the overload.
     */
    Anim9("Anim 9", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 9 distinct entries that start with Post_out and then pair IN and OUT shapes:
            // CIRCLE, CROSS, DIAMOND and SQUARE each appear once in each direction.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_IN);
            arrayList.add(BitmapMask.EFFECT.CROSS_OUT);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_OUT);
            arrayList.add(BitmapMask.EFFECT.SQUARE_OUT);
            arrayList.add(BitmapMask.EFFECT.CROSS_IN);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_OUT);
            arrayList.add(BitmapMask.EFFECT.SQUARE_IN);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_6;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 18, value 0.
     */
    Anim10("Anim 10", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 9 distinct entries: HORIZONTAL_RECT, then SKEW_ entries and CIRCLE_ corner
            // entries in turn. The list reaches all four CIRCLE_ corners across indexes 2, 4, 6
            // and 8.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_RECT);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_TOP);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_TOP);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_BOTTOM);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_7;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 19, value 0.
     */
    Anim11("Anim 11", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 10 distinct entries, opening with TOP, BOTTOM, CROSS_TOP and CROSS_BOTTOM in
            // that order.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.TOP);
            arrayList.add(BitmapMask.EFFECT.BOTTOM);
            arrayList.add(BitmapMask.EFFECT.CROSS_TOP);
            arrayList.add(BitmapMask.EFFECT.CROSS_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.WIND_MILL);
            arrayList.add(BitmapMask.EFFECT.OPEN_DOOR);
            arrayList.add(BitmapMask.EFFECT.SQUARE_IN);
            arrayList.add(BitmapMask.EFFECT.LEAF);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_OUT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_IN);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_8;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 20, value 0.
     */
    Anim12("Anim 12", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 8 distinct entries. VERTICAL_RECT at index 1 appears only here and in Anim14.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.CROSS_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.VERTICAL_RECT);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.SQUARE_OUT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.OPEN_DOOR);
            arrayList.add(BitmapMask.EFFECT.FOUR_TRIANGLE);
            arrayList.add(BitmapMask.EFFECT.BOTTOM);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_10;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 21, value 0.
     */
    Anim13("Anim 13", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 9 distinct entries that begin with SQUARE_IN and end with CIRCLE_RIGHT_TOP.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.SQUARE_IN);
            arrayList.add(BitmapMask.EFFECT.RECT_RANDOM);
            arrayList.add(BitmapMask.EFFECT.LEAF);
            arrayList.add(BitmapMask.EFFECT.WIND_MILL);
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.ECLIPSE_IN);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_TOP);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_12;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 22, value 0.
     */
    Anim14("Anim 14", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 14 entries with Post_out at both index 0 and index 11, so there are 13
            // distinct effects. This is the second-longest list after Shine's 15.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_OUT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_TOP);
            arrayList.add(BitmapMask.EFFECT.BOTTOM);
            arrayList.add(BitmapMask.EFFECT.VERTICAL_RECT);
            arrayList.add(BitmapMask.EFFECT.LEAF);
            arrayList.add(BitmapMask.EFFECT.CROSS_IN);
            arrayList.add(BitmapMask.EFFECT.CROSS_OUT);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.CROSS_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.SQUARE_IN);
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.CROSS_TOP);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_13;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 23, value 0.
     */
    Anim15("Anim 15", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 10 entries with HORIZONTAL_COLUMN_DOWNMASK at indexes 1 and 5, so there are 9
            // distinct effects.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.CROSS_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.RECT_RANDOM);
            arrayList.add(BitmapMask.EFFECT.SQUARE_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.SQUARE_OUT);
            arrayList.add(BitmapMask.EFFECT.ECLIPSE_IN);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.CROSS_OUT);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_11;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 24, value 0.
     */
    Anim16("Anim 16", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 10 distinct entries that include all four CIRCLE_ corners plus CIRCLE_IN and
            // CIRCLE_OUT, with TOP, BOTTOM and CROSS_TOP in between.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_TOP);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_IN);
            arrayList.add(BitmapMask.EFFECT.TOP);
            arrayList.add(BitmapMask.EFFECT.BOTTOM);
            arrayList.add(BitmapMask.EFFECT.CROSS_TOP);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_TOP);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_OUT);
            arrayList.add(BitmapMask.EFFECT.LEAF);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_18;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 25 and the last value-0 constant.
     */
    Anim17("Anim 17", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 10 entries with FOUR_TRIANGLE at indexes 0 and 7, so there are 9 distinct
            // effects.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.FOUR_TRIANGLE);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_OUT);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.ECLIPSE_IN);
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.PIN_WHEEL);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            arrayList.add(BitmapMask.EFFECT.FOUR_TRIANGLE);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.LEAF);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_9;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 26. From here to the end every constant has value 1 again and returns a list of at
     * most two entries.
     */
    Anim18("Anim 18", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 2 entries, Dip_to_Rani then filter_color. Both also appear in Anim1's longer
            // list.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Dip_to_Rani);
            arrayList.add(BitmapMask.EFFECT.filter_color);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_17;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 27, value 1.
     */
    Anim19("Anim 19", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds a list with size() equal to 1, so index 0 (Erase) is its only valid index.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Erase);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_28;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 28, value 1.
     */
    Anim20("Anim 20", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds a single-entry list holding Crossfade, which otherwise appears only at index
            // 11 of Anim1.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Crossfade);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_20;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Ordinal 29 and the last constant, so values().length is 30.
     */
    Anim21("Anim 21", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // Builds 2 entries, Curved_down then Tilt_Drift.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Curved_down);
            arrayList.add(BitmapMask.EFFECT.Tilt_Drift);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> list) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_25;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    };

    /**
     * Holds the group flag, which is 0 or 1 for every constant. It is package-private and not
     * final, so code in the same package can read or reassign it without going through getValue.
     */
    int value;
    /**
     * Holds the display label, which is separate from the inherited final name() that returns the
     * identifier; for OpenDoor the two differ by a space. It has the same package-private,
     * non-final access as value.
     */
    String name;

    /**
     * Enum constructors are implicitly private and run once per constant, in declaration order,
     * when the class is first initialised. That is the only place these two fields are set in this
     * file.
     */
    THEMES(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the label passed to the constructor, such as "Anim 3", and not the identifier
     * returned by name().
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns 0 or 1. Code that branches on the group must compare against these exact numbers,
     * since no other value is used.
     */
    public int getValue() {
        return this.value;
    }

    /**
     * Implemented by every constant with a list built fresh on each call. The caller gets a new,
     * non-empty ArrayList in the declared order, repeats included.
     */
    public abstract ArrayList<BitmapMask.EFFECT> getTheme();

    /**
     * The argument is never read by any implementation. The result is either null or a new empty
     * list, depending on the constant.
     */
    public abstract ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> arrayList);

    /**
     * Each implementation returns one Android drawable resource id fixed per constant.
     */
    public abstract int getThemeDrawable();

    /**
     * Every implementation returns ConstantString.defaultSong.
     */
    public abstract int getThemeMusic();
}
