/*
 * Finds CWMS database service implementations through the CwmsLookupFactory instances registered
 * under a META-INF named-services path, using a class loader built from the classpaths given in a
 * system property. Every lookup sets the thread context class loader to that loader for its
 * duration and restores the caller's loader in a finally block. buildCwmsDb returns the first
 * service that passes a compatibility test against a connection, or throws. lookupClass returns
 * the first non-null service with no compatibility test, or null.
 */
package welsatra.cwms.db.dao.util.services;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.lookup.Lookup;
import rma.util.lookup.Lookups;

import welsatra.cwms.db.dao.ifc.CwmsDbSchemaCompatible;
import welsatra.cwms.db.dao.ifc.IOracleTypeMap;
import welsatra.cwms.db.dao.util.CwmsDatabaseVersionInfoFactory;
import welsatra.cwms.db.dao.util.CwmsDbClassLoader;
import welsatra.cwms.db.dao.util.DaoServiceUndefinedException;
import welsatra.cwms.db.dao.util.JdbcTypeUtil;
import welsatra.cwms.db.dao.util.message.AQMessageSubscriberFactory;

public final class CwmsDbServiceLookup
{
  public static final String CWMS_DB_SERVICE_PATH = "cwms/db";
  public static final String CWMS_DB_AQ_CONNECTION_PROVIDER_PATH = "cwms/db/aq";
  public static final String CWMS_DB_IMPL_CLASSPATHS = "cwms.db.impl.classpaths";
  public static final String CWMS_DB_CWMS_LOOKUP_FACTORY_PATH = CWMS_DB_SERVICE_PATH + "/lookupfactory";
  public static final String META_INF_SERVICES_PATH = "META-INF/namedservices/";
  /**
   * Read once when the class initializes, so later changes to the property are not seen; null if
   * the property is unset.
   */
  public static final String IMPL_CLASSPATHS = System.getProperty(CWMS_DB_IMPL_CLASSPATHS);
  private static final Logger LOGGER = Logger.getLogger(CwmsDbServiceLookup.class.getName());

  private CwmsDbServiceLookup()
  {
    // Throwing here also blocks instantiation through reflection.
    throw new AssertionError("private ctor in helper class");
  }

  public static <T extends CwmsDbSchemaCompatible> T buildCwmsDb(Class<T> aClass, Connection conn) throws SQLException
  {
    return buildCwmsDb(aClass, conn, CWMS_DB_SERVICE_PATH);
  }

  /**
   * Lookup all CwmsLookupFactory instances on any available classpaths
   *
   * @return the found CwmsLookupFactory instances
   */
  public static Collection<? extends CwmsLookupFactory> lookupCwmsLookupFactories()
  {
    ClassLoader cl = CwmsDbClassLoader.getInstance(IMPL_CLASSPATHS);

    final ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
    Collection<? extends CwmsLookupFactory> cwmsLookupFactories;
    try
    {
      Thread.currentThread().setContextClassLoader(cl);
      // With the constants above this resolves to "META-INF/namedservices/cwms/db/lookupfactory/".
      Lookup lookup = Lookups.metaInfServices(cl, META_INF_SERVICES_PATH + CWMS_DB_CWMS_LOOKUP_FACTORY_PATH + "/");
      cwmsLookupFactories = lookup.lookupAll(CwmsLookupFactory.class);

      // An empty result is only logged; the empty collection is still returned, so callers then
      // find no service.
      if (cwmsLookupFactories.isEmpty())
      {
        LOGGER.log(Level.SEVERE, "No implementation lookup service available. No access to the database is available. " +
            "Please check project configuration.  Trying to use {0} path: {1}",
            new Object[]{CWMS_DB_IMPL_CLASSPATHS, IMPL_CLASSPATHS});
      }
    } finally
    {
      // Restoring in finally keeps the caller's loader intact even if loading a factory throws.
      Thread.currentThread().setContextClassLoader(originalClassLoader);
    }

    return cwmsLookupFactories;
  }

  /**
   * Utility to find a lookup service implementation
   *
   * @param aClass the service type to look up
   * @param conn   the connection the service must be compatible with
   * @param path   the service path to search
   * @param <T>    the service type
   * @return the first found service that is compatible with the connection
   */
  public static <T extends CwmsDbSchemaCompatible> T buildCwmsDb(Class<T> aClass, Connection conn, String path) throws SQLException
  {
    T cwmsDb = null;

    ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
    try
    {

      // The nested lookupCwmsLookupFactories call saves and restores this same loader, so the
      // factory calls below still run with cl as the context loader.
      ClassLoader cl = CwmsDbClassLoader.getInstance(IMPL_CLASSPATHS);

      Thread.currentThread().setContextClassLoader(cl);

      Collection<? extends CwmsLookupFactory> factoryServices = lookupCwmsLookupFactories();
      // Factories are tried in the order the lookup returns them. A null service or one that fails
      // the compatibility test is skipped and the search moves to the next factory.
      for (CwmsLookupFactory factory : factoryServices)
      {
        T service = factory.lookupCwmsDb(aClass, path);

        if (service != null)
        {
          // A SQLException from the compatibility test propagates to the caller after the finally
          // block restores the loader.
          if (service.testCompatibility(conn))
          {
            cwmsDb = service;
            break;
          }
        }

      }
    } finally
    {
      Thread.currentThread().setContextClassLoader(originalClassLoader);
    }

    // Reached when no factories were found, none returned a service, or no service was compatible
    // with conn.
    if (cwmsDb == null)
    {
      throw new DaoServiceUndefinedException("Unable to lookup a service for: " + aClass);
    }

    return cwmsDb;
  }

  public static AQMessageSubscriberFactory lookupAQMessageSubscriberFactory()
  {
    return lookupClass(AQMessageSubscriberFactory.class);
  }

  public static IOracleTypeMap lookupOracleTypeMap()
  {
    return lookupClass(IOracleTypeMap.class);
  }

  public static CwmsDatabaseVersionInfoFactory lookupVersionInfoFactory()
  {
    return lookupClass(CwmsDatabaseVersionInfoFactory.class);
  }

  /**
   * Unlike buildCwmsDb, this always searches CWMS_DB_SERVICE_PATH, skips the compatibility test,
   * and returns null rather than throwing when nothing is found.
   */
  private static <T> T lookupClass(Class<T> clazz)
  {
    T retval = null;
    ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
    try
    {
      ClassLoader cl = CwmsDbClassLoader.getInstance(IMPL_CLASSPATHS);
      Thread.currentThread().setContextClassLoader(cl);

      Collection<? extends CwmsLookupFactory> factoryServices = lookupCwmsLookupFactories();
      for (CwmsLookupFactory factory : factoryServices)
      {

        // The first factory that returns a non-null service wins. Later factories are never asked.
        T service = factory.lookupCwmsDb(clazz, CWMS_DB_SERVICE_PATH);
        if (service != null)
        {
          retval = service;
          break;
        }

      }
    } finally
    {
      Thread.currentThread().setContextClassLoader(originalClassLoader);
    }
    return retval;
  }

  public static JdbcTypeUtil lookupJdbcTypeUtil()
  {
    return lookupClass(JdbcTypeUtil.class);
  }
}
