package event

/**
 * Posted on the event bus; the action names what happened, e.g. "action.logout".
 */
class ActionEvent(val action: String)
