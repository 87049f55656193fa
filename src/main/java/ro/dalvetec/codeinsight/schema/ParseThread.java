/*
 * Runs SchemaChangedDetector.poll for the detector it was given, on its own thread.
 */
package ro.dalvetec.codeinsight.schema;

class ParseThread extends Thread {
  private final SchemaChangedDetector owner;

  ParseThread(SchemaChangedDetector sch) {
    owner = sch;
  }

  public void run() {
    SchemaChangedDetector.poll(owner);
  }
}
