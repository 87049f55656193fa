package ro.dalvetec.codeinsight.schema;

/**
 * Visitor of a schema.
 *
 */
public interface NodeVisitor{
  /**
   * Visits the schema manager.
   * @param schm - the schema
   */
  public void visit(SchemaManager schm);
}
