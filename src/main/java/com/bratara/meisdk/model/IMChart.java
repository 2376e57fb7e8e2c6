package com.bratara.meisdk.model;

/**
 * 
 * @Description 图表接口 扩展提供Y轴数值
 * 
 */
public interface IMChart extends IChart {
	/**
	 * Adds Y-axis values for the chart on top of IChart.
	 */
	float[] getYValues();
}
