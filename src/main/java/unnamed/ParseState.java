/*
 * Holds fixed-size integer arrays and stack tops together with several index fields. The
 * constructor allocates every array once and then calls reset, so one instance can be returned to
 * its starting state by calling reset again.
 */
package unnamed;

public final class ParseState {
    private int[] values;
    private int valueCount;
    private int level;
    private int startIndex;
    private int endIndex;
    private int currentIndex;
    private int previousIndex;
    private int lastIndex;
    private int[] primaryTable;
    private int[] secondaryTable;
    private int[] markStack;
    private int markTop;
    private int[] scopeStack;
    private int scopeTop;
    private int[] frameStack;
    private int frameTop;
    private int[] lowerBounds;
    private int[] upperBounds;
    private int selectedIndex;
    private int matchIndex;
    private int pendingIndex;

    public ParseState() {
        this.values = new int[200];
        this.secondaryTable = new int[222];
        this.primaryTable = new int[222];
        this.frameStack = new int[100];
        this.markStack = new int[50];
        this.scopeStack = new int[50];
        this.lowerBounds = new int[20];
        this.upperBounds = new int[20];
        // Calling reset here gives a new instance the same scalar state that a reused instance has
        // after reset.
        this.reset();
    }

    /**
     * Sets each stack top and index field to -1, and valueCount and level to 0. Array contents are
     * left untouched, so old entries remain in the buffers after a reset.
     */
    public void reset() {
        this.valueCount = 0;
        this.endIndex = -1;
        this.startIndex = -1;
        this.lastIndex = -1;
        this.previousIndex = -1;
        this.currentIndex = -1;
        this.frameTop = -1;
        this.level = 0;
        this.markTop = -1;
        this.scopeTop = -1;
        this.pendingIndex = -1;
        this.selectedIndex = -1;
        this.matchIndex = -1;
    }
}
