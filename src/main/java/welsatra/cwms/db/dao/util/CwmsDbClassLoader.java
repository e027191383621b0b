package welsatra.cwms.db.dao.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class loader over this library's own loader plus the jars and folders of an implementation path
 * list; one loader for each path list.
 */
public final class CwmsDbClassLoader extends URLClassLoader
{
  /**
   * Keyed by the path list exactly as given, so the same jars listed in another order get a second
   * loader.
   */
  private static final Map<String, CwmsDbClassLoader> INSTANCES = new ConcurrentHashMap<>();

  private CwmsDbClassLoader(URL[] urls)
  {
    // The parent is this library's loader, so classes that loader can see are found there before
    // the listed jars.
    super(urls, CwmsDbClassLoader.class.getClassLoader());
  }

  /**
   * @param classpaths jars and folders separated by {@link File#pathSeparator}; null or empty adds none
   * @return the same loader for the same path list on every call
   */
  public static ClassLoader getInstance(String classpaths)
  {
    // Null and "" share one loader; computeIfAbsent builds each loader once, even under concurrent
    // calls.
    return INSTANCES.computeIfAbsent(classpaths == null ? "" : classpaths, CwmsDbClassLoader::create);
  }

  private static CwmsDbClassLoader create(String classpaths)
  {
    List<URL> urls = new ArrayList<>();
    for (String entry : classpaths.split(File.pathSeparator))
    {
      // Skips the empty entries left by doubled or leading separators, so "a.jar::b.jar" gives two
      // URLs.
      if (!entry.isEmpty())
      {
        try
        {
          urls.add(new File(entry).toURI().toURL());
        } catch (MalformedURLException e)
        {
          throw new IllegalArgumentException("Bad " + entry, e);
        }
      }
    }
    return new CwmsDbClassLoader(urls.toArray(new URL[0]));
  }
}
