<?xml version="1.0" encoding="UTF-8"?>
<!-- Renders the server-log rows that ServerLogJDBC generates (database/table0/record0) as an HTML table.
     An empty value is left out of its row (el.suppressNull), so the columns are the names found in any
     row of the table, and each row has a cell under each column, empty where it has no value. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:key name="column" match="/*/*/*/*" use="concat(generate-id(../..), '|', name())"/>
  <xsl:template match="/">
    <html>
      <body>
        <xsl:for-each select="*/*">
          <xsl:variable name="columns"
              select="*/*[generate-id() = generate-id(key('column', concat(generate-id(../..), '|', name()))[1])]"/>
          <table border="1">
            <tr>
              <xsl:for-each select="$columns">
                <th><xsl:value-of select="name()"/></th>
              </xsl:for-each>
            </tr>
            <xsl:for-each select="*">
              <xsl:variable name="row" select="."/>
              <tr>
                <xsl:for-each select="$columns">
                  <td><xsl:value-of select="$row/*[name() = name(current())]"/></td>
                </xsl:for-each>
              </tr>
            </xsl:for-each>
          </table>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
