package example;

import java.sql.Connection;
import java.sql.SQLException;

import welsatra.cwms.db.dao.util.services.CwmsOracleDriver;

/**
 * The H2 JDBC driver, compatible with the connections whose URL it accepts.
 */
public class ExampleH2Driver extends org.h2.Driver implements CwmsOracleDriver
{
  @Override
  public boolean testCompatibility(Connection conn) throws SQLException
  {
    // Compatible with any connection whose URL this H2 driver would open, such as jdbc:h2:mem:.
    return acceptsURL(conn.getMetaData().getURL());
  }
}
