package welsatra.cwms.db.dao.util;

/**
 * Service type looked up by CwmsDbServiceLookup.lookupJdbcTypeUtil().
 */
public interface JdbcTypeUtil
{
}
