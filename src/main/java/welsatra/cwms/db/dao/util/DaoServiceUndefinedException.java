package welsatra.cwms.db.dao.util;

import java.sql.SQLException;

/**
 * Thrown when no registered service fits the request.
 */
public class DaoServiceUndefinedException extends SQLException
{
  /**
   * Being an SQLException, this is also caught by callers that already handle database failures.
   */
  public DaoServiceUndefinedException(String message)
  {
    super(message);
  }
}
