package example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import welsatra.cwms.db.dao.util.services.CwmsDbServiceLookup;
import welsatra.cwms.db.dao.util.services.CwmsOracleDriver;

/**
 * Prints what the lookups find for a connection to the URL given, by default an H2 in-memory database.
 */
public final class ExampleMain
{
  public static void main(String[] args) throws SQLException
  {
    // With no argument this opens an unnamed H2 in-memory database, which exists only until the
    // try block closes the connection.
    try (Connection conn = DriverManager.getConnection(args.length > 0 ? args[0] : "jdbc:h2:mem:example"))
    {
      System.out.println("factories: " + CwmsDbServiceLookup.lookupCwmsLookupFactories());
      System.out.println("driver: " + CwmsDbServiceLookup.buildCwmsDb(CwmsOracleDriver.class, conn));
      System.out.println("type map: " + CwmsDbServiceLookup.lookupOracleTypeMap());
    }
  }
}
