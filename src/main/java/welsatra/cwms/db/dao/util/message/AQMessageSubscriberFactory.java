package welsatra.cwms.db.dao.util.message;

/**
 * Service type looked up by CwmsDbServiceLookup.lookupAQMessageSubscriberFactory().
 */
public interface AQMessageSubscriberFactory
{
}
