package com.nornetec.chops.types;

/**
 * Flags a DLC manifest carries. The content server sets none so far.
 */
public enum ChopsDlcFlag
{
}
