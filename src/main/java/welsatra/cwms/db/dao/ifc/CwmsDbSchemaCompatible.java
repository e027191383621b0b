package welsatra.cwms.db.dao.ifc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A service that can tell whether it works with the database behind a connection.
 */
public interface CwmsDbSchemaCompatible
{
  /**
   * This may read conn's metadata or query the database, so it can throw SQLException.
   */
  boolean testCompatibility(Connection conn) throws SQLException;
}
