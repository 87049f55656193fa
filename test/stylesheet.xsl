<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet xmlns:xsl="http://www.w3.org/1999/XSL/Transform" version="1.0">
  <xsl:template match="/">
    <html><body><p><xsl:value-of select="."/></p><img src="logo.gif"/></body></html>
  </xsl:template>
</xsl:stylesheet>
