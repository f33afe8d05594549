// Stand-in for the maker's task editor library (com.selvovo.commons.tasks.ui), written from this plug-in's calls.
package com.selvovo.commons.tasks.ui.editors;

/** Opens links of rich text when no browser is embedded; the HTML is edited as source here. */
public class RichTextNoBrowserHandler {
}
