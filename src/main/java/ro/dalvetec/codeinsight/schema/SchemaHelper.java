/*
 * Declares an empty package-private class with no fields or methods.
 */
package ro.dalvetec.codeinsight.schema;

class SchemaHelper {}
