# language: zh-CN
功能: inside-api 接口自检

  场景: 健康检查接口返回成功
    假设 输入请求链接为"http://localhost:8080/health"
    当 Get方法请求链接使用下面的参数:
      | null | null |
    那么 检查请求结果使用下面的参数:
      | code | A00000 |
