package com.belrebex.core.eventbus;

/**
 * The team details finished loading.
 */
public class EventGetTeamDetail {
}
