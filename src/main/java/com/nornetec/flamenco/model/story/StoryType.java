package com.nornetec.flamenco.model.story;

/**
 * The kinds of story. Stories are parcelled by the ordinal, so new constants go at the end.
 */
public enum StoryType
{
	COMPARISON_PRECENTILE_STORY,
	MULTIPLE_COMPARISON_PRECENTILE_STORY,
	OPEN_ALL_COMPARISONS_STORY,
	MULTIPLE_MONITORING_DATA_STORY
}
