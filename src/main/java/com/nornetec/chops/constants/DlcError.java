package com.nornetec.chops.constants;

/**
 * Why the last engine operation on a DLC failed.
 */
public enum DlcError
{
    UPDATE_FAILED, UNINSTALL_FAILED
}
