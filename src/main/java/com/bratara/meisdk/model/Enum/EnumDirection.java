package com.bratara.meisdk.model.Enum;

/**
 * The eight compass points a course is rounded to.
 */
public enum EnumDirection {
    North, NorthEast, East, SouthEast, South, SouthWest, West, NorthWest
}
