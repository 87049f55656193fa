/*
 * Declares a package-private class with no fields or methods.
 */
package ro.dalvetec.codeinsight.schema;

class EmptyDtdHolder{


}
