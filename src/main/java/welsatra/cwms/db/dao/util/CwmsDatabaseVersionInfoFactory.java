package welsatra.cwms.db.dao.util;

/**
 * Service type looked up by CwmsDbServiceLookup.lookupVersionInfoFactory().
 */
public interface CwmsDatabaseVersionInfoFactory
{
}
