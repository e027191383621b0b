package welsatra.cwms.db.dao.util.services;

import java.util.Collection;

/**
 * Implementations are found under META-INF/namedservices/cwms/db/lookupfactory/. A null from
 * lookupCwmsDb makes the caller move on to the next factory.
 */
public interface CwmsLookupFactory
{
  /**
   * Lookup a single CWMS-DB service instance, by {@link Class}, under the given path.
   *
   * @param <T>    the service type
   * @param clazz  The class to lookup an instance of
   * @param path   The module configuration path, typically
   *               {@link CwmsDbServiceLookup#CWMS_DB_SERVICE_PATH}
   * @return A T instance
   */
  <T> T lookupCwmsDb(Class<T> clazz, String path);

  /**
   * List all available CWMS-DB service instances, by {@link Class}, under the given path.
   *
   * @param <T>    the service type
   * @param clazz  The class to list instances of
   * @param path   The module configuration path, typically
   *               {@link CwmsDbServiceLookup#CWMS_DB_SERVICE_PATH}
   * @return A collection of instances implementing a desired service.
   */
  <T> Collection<? extends T> lookupCwmsDbs(Class<T> clazz, String path);

}
