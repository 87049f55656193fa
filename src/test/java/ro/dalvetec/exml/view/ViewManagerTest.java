/*
 * Checks that the view manager builds the view class that matches a type name, in any letter case.
 */
package ro.dalvetec.exml.view;

import java.awt.Frame;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import ro.dalvetec.exml.view.dtdview.DtdView;
import ro.dalvetec.exml.view.txtview.TxtView;
import ro.dalvetec.exml.view.xsdview.XsdView;
import ro.dalvetec.exml.view.xslview.XslView;

public class ViewManagerTest extends TestCase {
  /** Default constructor for a ViewManagerTest */
  public ViewManagerTest(String name) {
    super(name);
  }	

  /** Run all the tests and generate a report */
  static public Test suite() {
		// The class object is looked up by name once and cached in viewManagerTestClass.
		return new TestSuite(viewManagerTestClass == null ? (viewManagerTestClass = class$("ro.dalvetec.exml.view.ViewManagerTest")) : viewManagerTestClass);
  }
  
  /**
   * Test creating new views of different types.  
   */
  public void testCreateView() {
  	
  	ViewManager vm = ViewManager.getInstance();
  	// Views are built with the manager's parent frame, so one is set before any view is created.
  	vm.setParentFrame(new Frame());
    
  	// "DTD" is normalised to "DtdView", so an all upper-case name still finds its view.
  	Assert.assertTrue(vm.newView("DTD") instanceof DtdView);
  	Assert.assertTrue(vm.newView("xsl") instanceof XslView);
  	// Mixed case, e.g. "xSd", becomes 'X' plus "sd" plus "View", which is "XsdView".
  	Assert.assertTrue(vm.newView("xSd") instanceof XsdView);
  	Assert.assertTrue(vm.newView("tXt") instanceof TxtView);  	
  }
  

  /** 
   * Additional initialization commands.
   */
  protected void setUp() {
  }

  /** Additional shutdown commands */
  protected void tearDown() {
  }

	/**
	 * Filled on the first call to suite.
	 */
	static Class viewManagerTestClass;
	
	/**
	 * A missing class is reported as NoClassDefFoundError carrying the original message.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
