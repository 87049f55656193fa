<?xml version="1.0" encoding="ISO-8859-1"?>
<helpset version="1.0">
  <title>XML editor help</title>
  <maps>
    <homeID>menus</homeID>
    <mapref location="Map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>TOC.xml</data>
  </view>
</helpset>
