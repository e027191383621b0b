/*
 * Checks CwmsDbServiceLookup against one H2 in-memory connection opened before all tests and
 * closed after them. Each nested factory serves one fixed service under one fixed path, and Driver
 * judges compatibility only by URL prefix. Which service a build returns therefore depends on the
 * connection URL and the path asked for.
 */
package welsatra.cwms.db.dao.util.services;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import welsatra.cwms.db.dao.ifc.IOracleTypeMap;
import welsatra.cwms.db.dao.util.DaoServiceUndefinedException;

/**
 * The factories below are found only through the registration file in src/test/impl, which the
 * pom names in cwms.db.impl.classpaths.
 */
class CwmsDbServiceLookupTest
{
  private static Connection conn;

  @BeforeAll
  static void open() throws SQLException
  {
    // Each Driver's prefix test reads this URL back from the connection metadata.
    conn = DriverManager.getConnection("jdbc:h2:mem:");
  }

  @AfterAll
  static void close() throws SQLException
  {
    conn.close();
  }

  @Test
  void findsFactoriesOnImplClasspaths()
  {
    assertEquals(5, CwmsDbServiceLookup.lookupCwmsLookupFactories().size());
  }

  @Test
  void buildsFirstCompatibleService() throws SQLException
  {
    // Rejecting's driver, under the same path, fails the prefix test for this H2 URL, so
    // Accepting's "jdbc:h2:" driver is the one built.
    assertEquals("jdbc:h2:", ((Driver) CwmsDbServiceLookup.buildCwmsDb(CwmsOracleDriver.class, conn)).urlPrefix);
    Driver aq = (Driver) CwmsDbServiceLookup.buildCwmsDb(CwmsOracleDriver.class, conn,
        CwmsDbServiceLookup.CWMS_DB_AQ_CONNECTION_PROVIDER_PATH);
    assertEquals("jdbc:h2:mem:", aq.urlPrefix);
  }

  @Test
  void throwsWhenNoServiceAndRestoresContextLoader()
  {
    ClassLoader before = getClass().getClassLoader();
    // Pinning a known context loader lets the check after the failed build tell whether the lookup
    // left it changed.
    Thread.currentThread().setContextClassLoader(before);
    assertThrows(DaoServiceUndefinedException.class,
        () -> CwmsDbServiceLookup.buildCwmsDb(CwmsOracleDriver.class, conn, "cwms/db/none"));
    assertSame(before, Thread.currentThread().getContextClassLoader());
  }

  @Test
  void helperLookupsTakeFirstServiceOrNull()
  {
    assertInstanceOf(IOracleTypeMap.class, CwmsDbServiceLookup.lookupOracleTypeMap());
    assertNull(CwmsDbServiceLookup.lookupJdbcTypeUtil());
  }

  static class Driver extends org.h2.Driver implements CwmsOracleDriver
  {
    final String urlPrefix;

    Driver(String urlPrefix)
    {
      this.urlPrefix = urlPrefix;
    }

    @Override
    public boolean testCompatibility(Connection conn) throws SQLException
    {
      // The prefix test is plain string matching: for example, "jdbc:h2:mem:" starts with
      // "jdbc:h2:" but not with "jdbc:oracle:".
      return conn.getMetaData().getURL().startsWith(urlPrefix);
    }
  }

  /** Serves one service under one path; this base serves none. */
  public static class Factory implements CwmsLookupFactory
  {
    private final Object service;
    private final String path;

    public Factory()
    {
      // This public no-argument constructor lets the base class be registered. Its null path never
      // equals a requested path, so it serves nothing.
      this(null, null);
    }

    Factory(Object service, String path)
    {
      this.service = service;
      this.path = path;
    }

    @Override
    public <T> T lookupCwmsDb(Class<T> clazz, String path)
    {
      return path.equals(this.path) && clazz.isInstance(service) ? clazz.cast(service) : null;
    }

    @Override
    public <T> Collection<? extends T> lookupCwmsDbs(Class<T> clazz, String path)
    {
      T service = lookupCwmsDb(clazz, path);
      // Wraps the single lookup, giving either an empty list or a list with one element.
      return service == null ? List.of() : List.of(service);
    }
  }

  public static class Rejecting extends Factory
  {
    public Rejecting()
    {
      super(new Driver("jdbc:oracle:"), CwmsDbServiceLookup.CWMS_DB_SERVICE_PATH);
    }
  }

  public static class Accepting extends Factory
  {
    public Accepting()
    {
      super(new Driver("jdbc:h2:"), CwmsDbServiceLookup.CWMS_DB_SERVICE_PATH);
    }
  }

  public static class Aq extends Factory
  {
    public Aq()
    {
      super(new Driver("jdbc:h2:mem:"), CwmsDbServiceLookup.CWMS_DB_AQ_CONNECTION_PROVIDER_PATH);
    }
  }

  public static class TypeMap extends Factory
  {
    public TypeMap()
    {
      // This service sits under the general path but is not a CwmsOracleDriver, so the isInstance
      // check keeps it out of driver lookups.
      super(new IOracleTypeMap()
      {
      }, CwmsDbServiceLookup.CWMS_DB_SERVICE_PATH);
    }
  }
}
