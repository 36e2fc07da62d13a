package com.nornetec.chops.clientmodel;

public enum ChopsClientFlags
{
    /** State transitions reach the listeners on the thread that caused them. */
    SEND_CHOPS_STATE_IN_SAME_THREAD,
    /** A command the current state cannot take is dropped instead of breaking the client. */
    IGNORE_COMMANDS_IN_WRONG_STATE,
    /** A command for a DLC the client does not know is dropped instead of breaking the client. */
    IGNORE_COMMANDS_ON_UNKNOWN_DLCS,
    /** Engine locks still held on entering an idle state are only logged. */
    IGNORE_ENGINE_LOCKS_ON_IDLE_TRANSITION
}
