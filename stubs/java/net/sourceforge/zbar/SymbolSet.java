package net.sourceforge.zbar;

import java.util.ArrayList;

/**
 * Stand-in for ZBar's SymbolSet: the symbols that the last scan found.
 */
public class SymbolSet extends ArrayList<Symbol> {

	private static final long serialVersionUID = 1L;
}
