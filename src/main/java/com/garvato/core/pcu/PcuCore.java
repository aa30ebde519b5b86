package com.garvato.core.pcu;

/**
 * The online-user (PCU) reporting core: the terminal reports under the name the screens use.
 */
public interface PcuCore extends ITerminalReport {
}
