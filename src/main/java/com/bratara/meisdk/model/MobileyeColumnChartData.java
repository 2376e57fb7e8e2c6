package com.bratara.meisdk.model;

/** A column of the driving-risk event chart: the same values as a point of the behaviour line. */
public class MobileyeColumnChartData extends MobileyeLineChartData {
}
