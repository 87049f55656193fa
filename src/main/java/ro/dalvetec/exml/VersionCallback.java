package ro.dalvetec.exml;

/**
 * Receives the result of a {@link VersionChecker}. The methods are called from the checker's
 * thread.
 */
public interface VersionCallback {

  /**
   * Called when the version published on the web differs from this program's version.
   * @param version The published version.
   * @param url The URL where the new version can be found.
   */
  void onNewVersion(String version, String url);

  /**
   * Called when the published version is the version of this program.
   */
  void onOldVersion();
}
