/*
 * Read by FloatManager's DragListener when a drag ends, to pick the edge to snap to.
 */
package enums

/**
 * The side a dropped float keeps to: DEFAULT stays where dropped, LEFT/RIGHT/TOP/BOTTOM a fixed side,
 * RESULT_* the nearest horizontal side, vertical side or side of all four.
 */
enum class SidePattern {
    DEFAULT, LEFT, RIGHT, TOP, BOTTOM, RESULT_HORIZONTAL, RESULT_VERTICAL, RESULT_SIDE
}
