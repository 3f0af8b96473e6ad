/*
 * A type with no state whose only member is a private method that does nothing.
 */
package com.ralnetia.eas.ralnetia.defs;

public class FileTypeAliasTable {

    private void FileTypeAliasTable() {};
    
}
