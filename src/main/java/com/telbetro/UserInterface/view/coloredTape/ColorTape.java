/*
 * Defines numbered color palettes and expands any of them into a requested number of colors for
 * display. A mutation tape uses its colors as separate cells and repeats them cyclically. A
 * gradient tape holds a few stops that are blended linearly. get maps ids 1 to 9 to fixed factory
 * tapes whose getId returns the same number, and any other id to the tape with id 0, so a stored
 * id round-trips through get.
 */
package com.telbetro.UserInterface.view.coloredTape;

import android.graphics.Color;

public class ColorTape {
    /**
     * Package-private so ColoredTapeView can compare against it; any type other than this value is
     * handled as a gradient.
     */
    static final int TYPE_MUTATION = 0;
    private static final int TYPE_GRADIENT = 1;

    private int id;
    private int type;
    private int[] colors;

    private ColorTape(int id, int tapeType, int[] colors) {
        this.id = id;
        type = tapeType;
        this.colors = colors;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the internal array itself, so changes made by a caller alter this tape.
     */
    public int[] getColors() {
        return colors;
    }

    /**
     * Mutation tapes repeat their colors: with 16 colors and targetSize 20, slots 16 to 19 take
     * colors 0 to 3 again. A targetSize of 0 yields an empty array.
     */
    public int[] getColors(int targetSize) {
        int[] targetColors = new int[targetSize];
        int originalSize = colors.length;

        if (type == TYPE_MUTATION) {
            for (int i = 0; i < targetSize; i++) {
                targetColors[i] = colors[i % originalSize];
            }
        } else {
            for (int i = 0; i < targetSize; i++) {
                // The final slot is copied straight from the last stop. This also covers
                // targetSize 1, where the formula below would divide by zero.
                if (i == targetSize - 1) {
                    targetColors[i] = colors[originalSize - 1];
                } else {
                    // Maps slot i evenly onto the stop range 0..originalSize-1: the integer part
                    // picks the left stop and the fraction is the blend weight. With 3 stops and
                    // targetSize 5, slot 1 gives position 0.5, a half blend of stops 0 and 1, and
                    // slot 2 gives exactly stop 1. Because i is below targetSize - 1 here,
                    // position stays below originalSize - 1, so the right stop index is always in
                    // range.
                    float position = ((float) i * (float) (originalSize - 1)) / (float) (targetSize - 1);
                    targetColors[i] = getMiddleColor(colors[(int) position], colors[(int) position + 1], position % 1);
                }
            }
        }

        return targetColors;
    }

    /**
     * Blends two colors channel by channel by xOffset in [0, 1), truncating toward zero; the
     * result is always fully opaque. For red 0xFFFF0000 and white at 0.5, red stays 255 while
     * green and blue become 127.
     */
    private int getMiddleColor(int color1, int color2, float xOffset) {
        // Expects opaque inputs. An ARGB int with alpha 0xFF is negative, and adding 0x1000000
        // wraps it to the positive 0x00RRGGBB, so the remainders and divisions below give channel
        // bytes in 0..255. For example, 0xFFFF0000 becomes 0x00FF0000, giving blue 0, green 0 and
        // red 255.
        color1 += 0x1000000;    // Fixes the problem caused by opaque.
        color2 += 0x1000000;
        int blue1 = (color1 % 0x100);
        int blue2 = (color2 % 0x100);
        // Each assignment shifts the working value right by one byte before the next channel is
        // taken.
        int green1 = (color1 = color1 / 0x100) % 0x100;
        int green2 = (color2 = color2 / 0x100) % 0x100;
        int red1 = (color1 = color1 / 0x100) % 0x100;
        int red2 = (color2 = color2 / 0x100) % 0x100;

        blue1 = (int) (blue1 + xOffset * (blue2 - blue1));
        green1 = (int) (green1 + xOffset * (green2 - green1));
        red1 = (int) (red1 + xOffset * (red2 - red1));

        return Color.argb(255, red1, green1, blue1);
    }

    /**
     * Any id outside 1 to 9, including 0 and negatives, falls through to the default tape.
     */
    public static ColorTape get(int id) {
        switch (id) {
            case 1:
                return MUTATION2();
            case 2:
                return MUTATION3();
            case 3:
                return MUTATION4();
            case 4:
                return MUTATION5();
            case 5:
                return GRADIENT1();
            case 6:
                return GRADIENT2();
            case 7:
                return GRADIENT3();
            case 8:
                return GRADIENT4();
            case 9:
                return GRADIENT5();
            default:
                return MUTATION1();
        }
    }

    /**
     * Sixteen fully opaque colors stepping around the hue circle. This is the default tape, and
     * besides get it is the only factory callable from outside the class.
     */
    public static ColorTape MUTATION1() {
        int[] colors = new int[]{
                Color.argb(255, 255, 0, 0),
                Color.argb(255, 255, 96, 0),
                Color.argb(255, 255, 191, 0),
                Color.argb(255, 223, 255, 0),
                Color.argb(255, 128, 255, 0),
                Color.argb(255, 32, 255, 0),
                Color.argb(255, 0, 255, 64),
                Color.argb(255, 0, 255, 159),
                Color.argb(255, 0, 255, 255),
                Color.argb(255, 0, 159, 255),
                Color.argb(255, 0, 64, 255),
                Color.argb(255, 32, 0, 255),
                Color.argb(255, 128, 0, 255),
                Color.argb(255, 223, 0, 255),
                Color.argb(255, 255, 0, 191),
                Color.argb(255, 255, 0, 96)};

        return new ColorTape(0, TYPE_MUTATION, colors);
    }

    /**
     * Every parseColor string here and below has six hex digits, so each color is fully opaque, as
     * getMiddleColor requires.
     */
    private static ColorTape MUTATION2() {
        int[] colors = new int[]{
                Color.parseColor("#669966"),
                Color.parseColor("#000033"),
                Color.parseColor("#33EECC"),
                Color.parseColor("#00CC88"),
                Color.parseColor("#CC3300"),
                Color.parseColor("#660033"),
                Color.parseColor("#998822"),
                Color.parseColor("#779966"),
                Color.parseColor("#6633CC"),
                Color.parseColor("#66CCCC"),
                Color.parseColor("#CC7700"),
                Color.parseColor("#DD5599"),
                Color.parseColor("#66CC33"),
                Color.parseColor("#FF00FF"),
                Color.parseColor("#55DD66"),
                Color.parseColor("#BBDD77")
        };
        return new ColorTape(1, TYPE_MUTATION, colors);
    }

    private static ColorTape MUTATION3() {
        int[] colors = new int[] {
                Color.parseColor("#00CC99"),
                Color.parseColor("#CC66CC"),
                Color.parseColor("#DDAA44"),
                Color.parseColor("#9944FF"),
                Color.parseColor("#CC9900"),
                Color.parseColor("#FFCCFF"),
                Color.parseColor("#220099"),
                Color.parseColor("#CC7700"),
                Color.parseColor("#990099"),
                Color.parseColor("#CCCC66"),
                Color.parseColor("#88AABB"),
                Color.parseColor("#FFFFEE"),
                Color.parseColor("#00FF33"),
                Color.parseColor("#FFCC99"),
                Color.parseColor("#995588"),
                Color.parseColor("#22EE88")
        };
        return new ColorTape(2, TYPE_MUTATION, colors);
    }

    private static ColorTape MUTATION4() {
        int[] colors = new int[] {
                Color.parseColor("#66CC66"),
                Color.parseColor("#009933"),
                Color.parseColor("#114444"),
                Color.parseColor("#118888"),
                Color.parseColor("#330000"),
                Color.parseColor("#009900"),
                Color.parseColor("#333322"),
                Color.parseColor("#AA1199"),
                Color.parseColor("#000066"),
                Color.parseColor("#333366"),
                Color.parseColor("#336633"),
                Color.parseColor("#66CC99"),
                Color.parseColor("#DDAAFF"),
                Color.parseColor("#DDAAFF"),
                Color.parseColor("#11FFBB"),
                Color.parseColor("#221199")
        };

        return new ColorTape(3, TYPE_MUTATION, colors);
    }

    private static ColorTape MUTATION5() {
        int[] colors = new int[] {
                Color.parseColor("#FF3399"),
                Color.parseColor("#CCFFCC"),
                Color.parseColor("#99CCFF"),
                Color.parseColor("#00CC66"),
                Color.parseColor("#FF3366"),
                Color.parseColor("#33FF66"),
                Color.parseColor("#6666FF"),
                Color.parseColor("#6633CC"),
                Color.parseColor("#FF7711"),
                Color.parseColor("#66FF00"),
                Color.parseColor("#1133FF"),
                Color.parseColor("#00BB44"),
                Color.parseColor("#FF99BB"),
                Color.parseColor("#44FFFF"),
                Color.parseColor("#88EEFF"),
                Color.parseColor("#CC3311")
        };
        return new ColorTape(4, TYPE_MUTATION, colors);
    }

    /**
     * Gradient tapes hold two or three stops, which getColors(int) and ColoredTapeView spread
     * across the full length.
     */
    private static ColorTape GRADIENT1() {
        int[] colors = new int[] {
                Color.parseColor("#FF0000"),
                Color.parseColor("#FFFFFF")
        };
        return new ColorTape(5, TYPE_GRADIENT, colors);
    }

    private static ColorTape GRADIENT2() {
        int[] colors = new int[] {
                Color.parseColor("#0000FF"),
                Color.parseColor("#FFFFFF")
        };
        return new ColorTape(6, TYPE_GRADIENT, colors);
    }

    private static ColorTape GRADIENT3() {
        int[] colors = new int[] {
                Color.parseColor("#FF0000"),
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#00FF00")
        };
        return new ColorTape(7, TYPE_GRADIENT, colors);
    }

    private static ColorTape GRADIENT4() {
        int[] colors = new int[] {
                Color.parseColor("#00FF00"),
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#0000FF")
        };
        return new ColorTape(8, TYPE_GRADIENT, colors);
    }

    private static ColorTape GRADIENT5() {
        int[] colors = new int[] {
                Color.parseColor("#FF0000"),
                Color.parseColor("#00FF00"),
                Color.parseColor("#0000FF")
        };
        return new ColorTape(9, TYPE_GRADIENT, colors);
    }
}
