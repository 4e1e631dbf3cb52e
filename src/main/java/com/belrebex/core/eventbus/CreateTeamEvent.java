package com.belrebex.core.eventbus;

/**
 * A team was created.
 */
public class CreateTeamEvent {
}
