<?xml version="1.0" encoding="UTF-8"?>
<!-- Renders the server-log rows that ServerLogJDBC generates (database/table0/record0) as an HTML table. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <body>
        <xsl:for-each select="*/*">
          <table border="1">
            <tr>
              <xsl:for-each select="*[1]/*">
                <th><xsl:value-of select="name()"/></th>
              </xsl:for-each>
            </tr>
            <xsl:for-each select="*">
              <tr>
                <xsl:for-each select="*">
                  <td><xsl:value-of select="."/></td>
                </xsl:for-each>
              </tr>
            </xsl:for-each>
          </table>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
