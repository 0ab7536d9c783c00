package com.quadavan.activity.opinionpoll;

/**
 * 
 * Constants for supported opinion poll chart types
 * 
 */
public interface OpinionGraphs {

	public enum GraphType {
		/**
		 * value is the integer code tied to each chart type.
		 */
		OPINION_GRAPH_BAR(0), OPINION_GRAPH_PIE(1);

		private final int value;

		private GraphType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

}
